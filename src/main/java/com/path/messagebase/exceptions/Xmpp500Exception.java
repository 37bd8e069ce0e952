/*
 * Binder-crossing error subtype. The parcel creator reflects on its String constructor.
 */
package com.path.messagebase.exceptions;

public class Xmpp500Exception extends ParcelableException {
    public Xmpp500Exception(String message) {
        super(message);
    }
}
