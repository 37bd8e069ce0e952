/*
 * Pairs a user with its contact record from an add-contact response. After parsing it checks that
 * the two belong together and copies the contact state onto the user. The outcome is recorded in a
 * flag that callers read through isValid, rather than thrown as an exception.
 */
package com.path.server.path.response2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.common.util.guava.Preconditions;
import com.path.server.path.model2.User;
import com.path.server.path.response.RequiresPostProcessing;

import java.io.Serializable;

@GenerateJsonProcessor
public class AddContactResponse implements RequiresPostProcessing, Serializable {
    private User user;
    private ContactsResponse.Contact contact;
    /**
     * Transient and ignored by JSON, so it is false until postProcess runs, and false again after
     * Java deserialization.
     */
    @JsonIgnore
    private transient boolean valid;

    @Override
    public void postProcess() {
        try {
            Preconditions.checkNotNull(user);
            Preconditions.checkNotNull(contact);
            // A missing user or contact, a contact whose user id differs from the user's id, or a
            // null contact user id all reach the catch and leave valid false.
            if (!contact.getUserId().equals(user.getId())) {
                throw new RuntimeException();
            }

            user.setContactState(contact.getState());
            valid = true;
        } catch (Throwable ex) {
            valid = false;
        }
    }

    @JsonProperty("user")
    public User getUser() {
        return this.user;
    }


    @JsonProperty("user")
    public void setUser(User user) {
        this.user = user;
    }

    @JsonProperty("contact")
    public ContactsResponse.Contact getContact() {
        return this.contact;
    }


    @JsonProperty("contact")
    public void setContact(ContactsResponse.Contact contact) {
        this.contact = contact;
    }

    @JsonIgnore
    public boolean isValid() {
        return valid;
    }


}
