package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Conversation extends ConversationBase {

    public Conversation() {
        super();
    }

    public Conversation(Long id) {
        super(id);
    }

    public Conversation(Long id, String nodeId, Boolean mute, Boolean hidden, Boolean updatedMute, Boolean updatedHidden, List<String> jabberIds, String lastMessageId, String firstMessageId, Date lastMessageTimestamp, Date clearTimestamp, String clearTimestampString, String lastMessageSummary, String lastUpdatedOnServerString, Date lastReceivedTimestampFromServer, String lastReceivedTimestampFromServerString, String lastSettingsUpdatedOnServerString, Integer __recordStatus, byte[] metadataMap, byte[] lastMessageMap, Boolean aggregatedHidden, Boolean aggregatedMute, Boolean isSenderKnown, String firstMessageJabberId, Boolean allParticipantsUsers) {
        super(id, nodeId, mute, hidden, updatedMute, updatedHidden, jabberIds, lastMessageId, firstMessageId, lastMessageTimestamp, clearTimestamp, clearTimestampString, lastMessageSummary, lastUpdatedOnServerString, lastReceivedTimestampFromServer, lastReceivedTimestampFromServerString, lastSettingsUpdatedOnServerString, __recordStatus, metadataMap, lastMessageMap, aggregatedHidden, aggregatedMute, isSenderKnown, firstMessageJabberId, allParticipantsUsers);
    }

    /**
     * The newest message a participant has seen: its id and time.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LastMessageEntry implements Serializable {
        private String messageId;
        private java.util.Date timestamp;

        @JsonProperty("message_id")
        public String getMessageId() {
            return messageId;
        }

        @JsonProperty("message_id")
        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        @JsonProperty("timestamp")
        public java.util.Date getTimestamp() {
            return timestamp;
        }

        @JsonProperty("timestamp")
        public void setTimestamp(java.util.Date timestamp) {
            this.timestamp = timestamp;
        }
    }
}
