/*
 * Delivers a new message together with its conversation.
 */
package com.path.events.messaging;

import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Message;

public class NewMessageEvent {
    Conversation conversation;
    Message message;

    public NewMessageEvent(Conversation conversation, Message message) {
        this.message = message;
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return this.conversation;
    }

    public Message getMessage() {
        return this.message;
    }

    /**
     * The id comes from the message, not the conversation, so a null message throws a
     * NullPointerException here.
     */
    public long getConversationId() {
        return this.message.getConvId();
    }
}
