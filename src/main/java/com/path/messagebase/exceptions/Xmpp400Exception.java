/*
 * ParcelableException subtype, recreated by class name through its (String) constructor after
 * parceling.
 */
package com.path.messagebase.exceptions;

public class Xmpp400Exception extends ParcelableException {
    public Xmpp400Exception(String message) {
        super(message);
    }
}
