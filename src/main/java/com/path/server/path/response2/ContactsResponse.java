/*
 * Reads the users map and contacts list from JSON. postProcess then copies each contact's state
 * onto the User with the same id. Until postProcess has run, either collection may be null and no
 * User carries its contact state, so callers read users only after it.
 */
package com.path.server.path.response2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.server.path.model2.User;
import com.path.server.path.response.RequiresPostProcessing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The users of the address book that use the app, by id, and each one's contact state.
 */
@GenerateJsonProcessor
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactsResponse implements RequiresPostProcessing, Serializable {
    private Map<String, User> users;
    private List<Contact> contacts;

    @JsonProperty("users")
    public Map<String, User> getUsers() {
        return users;
    }

    @JsonProperty("users")
    public void setUsers(Map<String, User> users) {
        this.users = users;
    }

    @JsonProperty("contacts")
    public List<Contact> getContacts() {
        return contacts;
    }

    @JsonProperty("contacts")
    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    /**
     * Leaves no list or map null and gives each listed user the state of its contact entry.
     */
    @Override
    public void postProcess() {
        if (users == null) {
            users = new HashMap<String, User>();
        }
        if (contacts == null) {
            contacts = new ArrayList<Contact>();
        }
        for (Contact contact : contacts) {
            // A contact with no user id, or with an id that is not a key of users, is skipped. For
            // example, state 2 for "abc" is applied only if users has key "abc". If two contacts
            // name the same user, the later one in the list wins.
            User user = contact.getUserId() == null ? null : users.get(contact.getUserId());
            if (user != null) {
                // A null state is passed on as it is and replaces any state set before.
                user.setContactState(contact.getState());
            }
        }
    }

    @GenerateJsonProcessor
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Contact implements Serializable {
        /**
         * Boxed, so a missing state stays null rather than 0.
         */
        private Integer state;
        private String userId;

        @JsonProperty("state")
        public Integer getState() {
            return state;
        }

        @JsonProperty("state")
        public void setState(Integer state) {
            this.state = state;
        }

        @JsonProperty("user_id")
        public String getUserId() {
            return userId;
        }

        @JsonProperty("user_id")
        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
