package com.path.server.path.model2;

/**
 * A model read from the server that can tell whether it holds what the app needs.
 */
public interface ValidateIncoming {
    boolean validate();
}
