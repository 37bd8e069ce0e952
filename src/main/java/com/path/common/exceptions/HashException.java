package com.path.common.exceptions;

/**
 * A hash could not be computed.
 */
public class HashException extends Exception {
    public HashException(Throwable cause) {
        super(cause);
    }
}
