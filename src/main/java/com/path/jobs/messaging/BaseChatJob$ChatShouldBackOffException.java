/*
 * Checked exception whose only state is the message handed to Exception.
 */
package com.path.jobs.messaging;

public class BaseChatJob$ChatShouldBackOffException extends Exception {

    public BaseChatJob$ChatShouldBackOffException(String message) {
        super(message);
    }
}
