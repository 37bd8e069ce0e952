/*
 * Carries an updated message; its conversation id is read from the message itself, so the message
 * must not be null.
 */
package com.path.events.messaging;

import com.path.server.path.model2.Message;

public class UpdatedMessageEvent {
    Message message;

    public UpdatedMessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return this.message;
    }

    public long getConversationId() {
        return this.message.getConvId();
    }
}
