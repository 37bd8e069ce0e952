/*
 * Carries a collection of users and a collection of phone numbers, keeps the references it was
 * given, and returns those same references from its getters.
 */
package com.path.events.user;

import com.path.server.path.model2.User;

import java.util.Collection;

public class FindAndAddContactsEvent {
    private final Collection<String> phoneNumbers;
    private final Collection<User> users;

    public FindAndAddContactsEvent(Collection<User> users, Collection<String> phoneNumbers) {
        this.users = users;
        this.phoneNumbers = phoneNumbers;
    }

    public Collection<User> getUsers() {
        return this.users;
    }

    public Collection<String> getPhoneNumbers() {
        return this.phoneNumbers;
    }
}
