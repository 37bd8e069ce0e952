/*
 * ParcelableException subtype, rebuilt after parceling through its public String constructor.
 */
package com.path.messagebase.exceptions;

public class NodeDoesNotExistException extends ParcelableException {
    public NodeDoesNotExistException(String message) {
        super(message);
    }
}
