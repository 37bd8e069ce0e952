/*
 * Kinds of change that an UpdatedConversationEvent can report about a conversation.
 */
package com.path.events.messaging;

public enum UpdatedConversationEvent$UpdateType {
    LAST_MESSAGE_CHANGED,
    SYNC_WITH_SERVER,
    SETTINGS_CHANGED,
    GAP_DETECTED_CLEARED_HISTORY,
    CLEARED;
}
