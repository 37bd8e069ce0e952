/*
 * Flattens a Contact into the shape the invite payload carries: first and last name plus separate
 * lists of email addresses and phone numbers. The Contact constructor sorts each contact method
 * into one list by its type. The JsonProperty pairs map the fields to snake_case keys for both
 * reading and writing.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.common.DisableProguard;
import com.path.common.util.guava.Lists;
import com.path.server.path.model.Contact;
import com.path.server.path.model.Contact$Method;

import java.io.Serializable;
import java.util.List;

@GenerateJsonProcessor
public class Invite$PathJsonInvite$PathJsonInviteContact implements DisableProguard, Serializable {
    private static final long serialVersionUID = 1L;

    private String firstName;
    private String lastName;
    private List<String> emails;
    private List<String> phones;

    public Invite$PathJsonInvite$PathJsonInviteContact() {
    }

    /**
     * Methods of any type other than EMAIL or PHONE are skipped. A list is created only when its
     * first matching value appears, so a contact with no phone numbers leaves phones null rather
     * than empty. Values keep the order of getMethods, and duplicates are kept.
     */
    public Invite$PathJsonInvite$PathJsonInviteContact(Contact contact) {
        this.firstName = contact.getFirstName();
        this.lastName = contact.getLastName();
        for (Contact$Method method : contact.getMethods()) {
            switch (method.getType()) {
                case EMAIL:
                    if (emails == null) {
                        emails = Lists.newArrayList();
                    }
                    emails.add(method.getValue());
                    break;
                case PHONE:
                    if (phones == null) {
                        phones = Lists.newArrayList();
                    }
                    phones.add(method.getValue());
                    break;
            }
        }
    }

    @JsonProperty("first_name")
    public String getFirstName() {
        return firstName;
    }

    @JsonProperty("first_name")
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @JsonProperty("last_name")
    public String getLastName() {
        return lastName;
    }

    @JsonProperty("last_name")
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @JsonProperty("email_addresses")
    public List<String> getEmails() {
        return emails;
    }

    @JsonProperty("email_addresses")
    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    @JsonProperty("phone_numbers")
    public List<String> getPhones() {
        return phones;
    }

    @JsonProperty("phone_numbers")
    public void setPhones(List<String> phones) {
        this.phones = phones;
    }
}
