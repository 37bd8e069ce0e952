/*
 * ParcelableException subtype whose class and message survive parceling via its String
 * constructor.
 */
package com.path.messagebase.exceptions;

public class XmppConnectionException extends ParcelableException {
    public XmppConnectionException(String message) {
        super(message);
    }
}
