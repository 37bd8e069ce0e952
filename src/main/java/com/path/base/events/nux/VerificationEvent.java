/*
 * Carries the result of a phone verification request: either a token, phone and expiry, or an
 * error.
 */
package com.path.base.events.nux;

public class VerificationEvent {
    String token;
    String phone;
    long expires, timeStamp;
    VerificationError verificationError;

    /**
     * Stamps creation time in milliseconds since the epoch; the error constructor leaves it,
     * expires and the strings at their defaults of 0 and null.
     */
    public VerificationEvent(String phone, String token, long expires) {
        this.token = token;
        this.expires = expires;
        this.timeStamp = System.currentTimeMillis();
        this.phone = phone;
    }

    public VerificationEvent(VerificationError verificationError) {
        this.verificationError = verificationError;
    }

    public String getToken() {
        return token;
    }

    public long getExpires() {
        return expires;
    }

    public VerificationError getVerificationError() {
        return verificationError;
    }

    public String getPhone() {
        return phone;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
