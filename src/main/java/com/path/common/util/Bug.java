package com.path.common.util;

/**
 * Thrown where the code reaches a state that a programming error alone can lead to.
 */
public class Bug extends RuntimeException {
    public Bug() {
    }

    public Bug(String message) {
        super(message);
    }

    public Bug(Throwable cause) {
        super(cause);
    }
}
