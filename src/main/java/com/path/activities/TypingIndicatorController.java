/*
 * Tracks a boolean flag per jabber ID for one conversation, sends the local user's typing state to
 * other participants, and forwards other members' typing events to a DisplayController. A set flag
 * means the next matching event is consumed instead of acted on: startTyping makes the next
 * onInputChanged send nothing, and onNewMessage makes the sender's next not-typing event skip the
 * display.
 */
package com.path.activities;

import com.path.controllers.message.MessageController;
import com.path.events.messaging.NewMessageEvent;
import com.path.events.messaging.TypingStateChangedEvent;
import com.path.server.path.model2.Message;

import java.util.HashMap;
import java.util.Map;

public class TypingIndicatorController {

    /**
     * Missing entries read as false and are stored as such by getTypingState.
     */
    private final Map<String, Boolean> typingStates;
    private final int conversationType;
    private final MessageController messageController;
    private final String jabberId;
    private DisplayController displayController;

    public TypingIndicatorController(int conversationType, String loggedInJabberId,
                                     DisplayController displayController, MessageController messageController) {
        typingStates = new HashMap<String, Boolean>();
        this.conversationType = conversationType;
        this.jabberId = loggedInJabberId;
        this.displayController = displayController;
        this.messageController = messageController;
    }

    public void onInputChanged(String input) {
        // When no own flag is set, non-empty input sends true and null or empty input sends false.
        if (getTypingState(jabberId)) {
            // clear our own pending flag instead of notifying
            setTypingState(jabberId, false);
        } else {
            // else, just notify others
            messageController.sendTypingState(conversationType, (input != null && input.length() > 0));
        }
    }

    public void startTyping() {
        setTypingState(jabberId, true);
    }

    public void onTypingStateChanged(TypingStateChangedEvent e) {
        // Events whose state differs from conversationType, and the user's own events, are
        // ignored.
        if (e.getState() != conversationType) return;
        String messageableJabberId = e.getJabberId();
        if (jabberId.equals(messageableJabberId)) return; // don't display for self-typing

        // A flagged sender's not-typing event only clears the flag; every other event that gets
        // this far calls showTyping while a display controller is attached.
        if (getTypingState(messageableJabberId) && !e.isTyping()) {
            setTypingState(messageableJabberId, false);
        } else {
            if(displayController != null) {
                displayController.showTyping(messageableJabberId);
            }
        }
    }

    public void onNewMessage(NewMessageEvent e) {
        if (e.getConversationId() == conversationType) {
            Message message = e.getMessage();
            if (message == null) return;
            String fromId = message.getFromJabberId();
            if (fromId == null || fromId.equals(jabberId)) return;

            setTypingState(fromId, true);
        }
    }

    /**
     * After destroy, typing events no longer reach the display; flag tracking and sending keep
     * working.
     */
    public void destroy() {
        displayController = null;
    }

    private boolean getTypingState(String chatPartnnerJabberId) {
        Boolean state = typingStates.get(chatPartnnerJabberId);
        if (state == null) {
            state = false;
            typingStates.put(chatPartnnerJabberId, state);
        }
        return state;
    }

    private void setTypingState(String chatPartnnerJabberId, boolean state) {
        typingStates.put(chatPartnnerJabberId, state);
    }

    public static interface DisplayController {
        public void showTyping(String jabberId);
    }
}
