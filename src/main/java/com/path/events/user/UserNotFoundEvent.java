/*
 * Event for a user that was not found; it holds a user id and a phone number, but only the phone
 * number has a getter.
 */
package com.path.events.user;

public class UserNotFoundEvent {
    private String phoneNumber;
    private String userId;

    public UserNotFoundEvent(String userId, String phoneNumber) {
        this.userId = userId;
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }
}
