package com.path.controllers.message;

/**
 * The conversation does not exist on the messaging server yet; a create job has been queued.
 */
public class ConversationNotReadyException extends Exception {
}
