package com.path.base.exceptions;

/**
 * An object failed validation.
 */
public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
