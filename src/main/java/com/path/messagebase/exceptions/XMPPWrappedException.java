/*
 * ParcelableException subtype, and the fallback whenever a parceled class cannot be rebuilt.
 */
package com.path.messagebase.exceptions;

public class XMPPWrappedException extends ParcelableException {
    public XMPPWrappedException(String message) {
        super(message);
    }
}
