package com.path.base.exceptions;

/**
 * The server's answer lacks what the request needs.
 */
public class ServerResponseException extends Exception {
    public ServerResponseException() {
    }
}
