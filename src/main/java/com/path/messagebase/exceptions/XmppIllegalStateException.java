/*
 * ParcelableException subtype. Keep the public (String) constructor so parceling can rebuild it.
 */
package com.path.messagebase.exceptions;

public class XmppIllegalStateException extends ParcelableException {
    public XmppIllegalStateException(String message) {
        super(message);
    }
}
