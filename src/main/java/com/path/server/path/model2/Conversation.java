/*
 * Extends the stored conversation record with the logic that works on it. Local setting changes
 * wait in the updated fields until the server takes them and clearUpdatedSettings drops them,
 * while server settings overwrite the stored ones. Incoming messages advance the first-message,
 * newest-message and per-member markers, and the member list and title are cached in transient
 * fields. getMessageables loads the members once and feeds the participant checks, the sender
 * check and the title, and these stay stale until clearCachedUsers runs.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.base.App;
import com.path.base.util.db.DbHelper;
import com.path.messagebase.payloads.MetadataPayload;
import com.path.messagebase.pojo.PathConversationNode;
import com.path.model.PaperboyMessageableModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Conversation extends ConversationBase {
    /** Names of the node settings that the server keeps for each member of a conversation. */
    public static final String SETTING_MUTE = "mute";
    public static final String SETTING_HIDDEN = "hidden";
    public static final String SETTING_CLEAR = "clear";
    public static final String SETTING_SUBJECT = "subject";

    /**
     * Filled on first use by getMessageables and dropped by clearCachedUsers. Both methods are
     * synchronized on the conversation.
     */
    private transient List<Messageable> cachedMessageables;
    private transient String cachedTitle;
    /**
     * A subject set here and not yet sent. It is not among the stored fields passed to the
     * constructor, so it lives only in this object.
     */
    private transient String updatedSubject;
    /**
     * Only read and written through its getter and setter; nothing in this class computes it.
     */
    private transient boolean cachedEmptyConversationFlag;

    public Conversation() {
        super();
    }

    public Conversation(Long id) {
        super(id);
    }

    public Conversation(Long id, String nodeId, Boolean mute, Boolean hidden, Boolean updatedMute, Boolean updatedHidden, List<String> jabberIds, String lastMessageId, String firstMessageId, Date lastMessageTimestamp, Date clearTimestamp, String clearTimestampString, String lastMessageSummary, String lastUpdatedOnServerString, Date lastReceivedTimestampFromServer, String lastReceivedTimestampFromServerString, String lastSettingsUpdatedOnServerString, Integer __recordStatus, byte[] metadataMap, byte[] lastMessageMap, Boolean aggregatedHidden, Boolean aggregatedMute, Boolean isSenderKnown, String firstMessageJabberId, Boolean allParticipantsUsers) {
        super(id, nodeId, mute, hidden, updatedMute, updatedHidden, jabberIds, lastMessageId, firstMessageId, lastMessageTimestamp, clearTimestamp, clearTimestampString, lastMessageSummary, lastUpdatedOnServerString, lastReceivedTimestampFromServer, lastReceivedTimestampFromServerString, lastSettingsUpdatedOnServerString, __recordStatus, metadataMap, lastMessageMap, aggregatedHidden, aggregatedMute, isSenderKnown, firstMessageJabberId, allParticipantsUsers);
    }

    @Override
    public boolean validate() {
        // A conversation needs its server node id and at least one member jabber id. An empty list
        // fails just as a null one does.
        return nodeId != null && jabberIds != null && !jabberIds.isEmpty();
    }

    /** Created on the server and in sync with it, so messages can be sent to its node. */
    public boolean isReadyOnServer() {
        return getRecordStatus() == RecordStatus.SYNC;
    }

    /** A mute or hide not yet sent to the server already counts. */
    public boolean isMute() {
        // A pending local value wins over the server value, and a null server value reads as
        // false. For example, mute=true with updatedMute=false gives false.
        return updatedMute != null ? updatedMute : Boolean.TRUE.equals(mute);
    }

    public boolean isHidden() {
        // Same precedence as isMute: the pending value first, then the stored one.
        return updatedHidden != null ? updatedHidden : Boolean.TRUE.equals(hidden);
    }

    public boolean isSenderKnown() {
        // Null, meaning not yet worked out, counts as unknown.
        return Boolean.TRUE.equals(isSenderKnown);
    }

    public boolean areAllParticipantsUsers() {
        // A stored flag, true or false, is final. The member list is only consulted when the flag
        // is null.
        if (_allParticipantsUsers != null) {
            return _allParticipantsUsers;
        }
        // not stored: a conversation is a users' one unless a member is a place
        for (Messageable messageable : getMessageables()) {
            if (messageable.getType() == Messageable$Type.PLACE) {
                return false;
            }
        }
        // An empty member list also gives true.
        return true;
    }

    public boolean areAllParticipantsContacts() {
        for (Messageable messageable : getMessageables()) {
            if (!messageable.isContact()) {
                return false;
            }
        }
        // No member fails the check, so an empty list gives true as well.
        return true;
    }

    /** The sender of the first message is known when they are one of the user's contacts. */
    public void updateSenderKnownState() {
        // With no first sender recorded, the sender counts as known. Otherwise it starts unknown,
        // and only a member whose jabber id matches can set it. If several members match, the last
        // one in the list decides.
        boolean known = firstMessageJabberId == null;
        for (Messageable messageable : getMessageables()) {
            if (messageable.getJabberId() != null && messageable.getJabberId().equals(firstMessageJabberId)) {
                known = messageable.isContact();
            }
        }
        // Written to the boxed field, so onNewMessage sees it as worked out and won't run this
        // again.
        isSenderKnown = known;
    }

    public void setUpdatedSubject(String subject) {
        this.updatedSubject = subject;
    }

    /** The settings changed here and not yet sent to the server. */
    public Map<String, String> createUpdatedSettingsMap() {
        // Only settings with a pending value go in, so nothing pending gives an empty map. The
        // booleans are sent as "true" or "false".
        Map<String, String> settings = new HashMap<String, String>();
        if (updatedMute != null) {
            settings.put(SETTING_MUTE, String.valueOf(updatedMute));
        }
        if (updatedHidden != null) {
            settings.put(SETTING_HIDDEN, String.valueOf(updatedHidden));
        }
        if (updatedSubject != null) {
            settings.put(SETTING_SUBJECT, updatedSubject);
        }
        return settings;
    }

    /** The pending settings plus a new clear time: messages before it are gone for this user. */
    public Map<String, String> createUpdatedSettingsMap(Date clearTimestamp) {
        // The clear time is always added, in MetadataPayload's date format, on top of whatever is
        // pending.
        Map<String, String> settings = createUpdatedSettingsMap();
        settings.put(SETTING_CLEAR, MetadataPayload.formatDate(clearTimestamp));
        return settings;
    }

    /** Forgets the pending changes of the given settings once the server has them. */
    public void clearUpdatedSettings(Set<String> names) {
        // Only the named settings are reset, and others stay pending. Nothing is copied into mute
        // or hidden here, so isMute then reads the stored value again.
        if (names.contains(SETTING_MUTE)) {
            updatedMute = null;
        }
        if (names.contains(SETTING_HIDDEN)) {
            updatedHidden = null;
        }
        if (names.contains(SETTING_SUBJECT)) {
            updatedSubject = null;
        }
    }

    /** Takes the settings as the server holds them. */
    public void setSettingsFromMap(Map<String, String> settings) {
        // A null map changes nothing.
        if (settings == null) {
            return;
        }
        if (settings.containsKey(SETTING_MUTE)) {
            // A missing key leaves the stored value. Text other than "true", ignoring case, parses
            // to false. The pending values are left alone, so a local change still overrides.
            mute = Boolean.parseBoolean(settings.get(SETTING_MUTE));
        }
        if (settings.containsKey(SETTING_HIDDEN)) {
            hidden = Boolean.parseBoolean(settings.get(SETTING_HIDDEN));
        }
        String clear = settings.get(SETTING_CLEAR);
        if (clear != null) {
            // The raw string is kept beside the parsed date, so toPathConversationNode sends it
            // back unchanged.
            clearTimestampString = clear;
            clearTimestamp = MetadataPayload.parseDate(clear);
        }
    }

    public PathConversationNode toPathConversationNode() {
        PathConversationNode node = new PathConversationNode();
        node.setNodeId(nodeId);
        // A copy of the member list, empty when none is stored, so the node never shares the
        // conversation's list.
        node.setParticipants(jabberIds == null ? new ArrayList<String>() : new ArrayList<String>(jabberIds));
        node.setLastModifiedString(lastUpdatedOnServerString);
        node.setLastSettingsModifiedString(lastSettingsUpdatedOnServerString);
        Map<String, String> settings = new HashMap<String, String>();
        // The node carries the stored server values with null read as false, and leaves out
        // pending local changes. The clear entry is present only when a clear time is stored.
        settings.put(SETTING_MUTE, String.valueOf(Boolean.TRUE.equals(mute)));
        settings.put(SETTING_HIDDEN, String.valueOf(Boolean.TRUE.equals(hidden)));
        if (clearTimestampString != null) {
            settings.put(SETTING_CLEAR, clearTimestampString);
        }
        node.setSettingsMap(settings);
        return node;
    }

    /** Keeps the server time of the newest fetch; true when it moved forward. */
    public boolean updateLastSeenTimestampFromServer(Date timestamp, String timestampString) {
        // Null timestamps are ignored, and an equal or older time is rejected, so the stored time
        // only moves forward. For example, with 10:00 stored, 10:00 gives false, while 10:01 is
        // stored and gives true.
        if (timestamp == null || (lastReceivedTimestampFromServer != null && !timestamp.after(lastReceivedTimestampFromServer))) {
            return false;
        }
        lastReceivedTimestampFromServer = timestamp;
        lastReceivedTimestampFromServerString = timestampString;
        return true;
    }

    /**
     * Takes a message as the conversation's newest (and first) when it is; true when it changed.
     * Once its first sender is known, a conversation someone else started learns whether that
     * sender is a contact.
     */
    public boolean onNewMessage(Message message) {
        boolean changed = false;
        // The first message seen is taken as the first one. Later calls never replace it, even
        // with an older message.
        if (firstMessageId == null) {
            firstMessageId = message.getId();
            firstMessageJabberId = message.getFromJabberId();
            changed = true;
        }
        // Runs at most once, because updateSenderKnownState leaves the flag non-null. It waits
        // until a first sender's jabber id is recorded.
        if (isSenderKnown == null && firstMessageJabberId != null) {
            updateSenderKnownState();
            changed = true;
        }
        Date timestamp = message.getTimestamp();
        // A message becomes the newest when none is recorded or its time is equal or later. A
        // message with a null time wins only when no time is recorded, and it then leaves the time
        // null, so the next message always wins.
        if (lastMessageTimestamp == null || (timestamp != null && !timestamp.before(lastMessageTimestamp))) {
            lastMessageId = message.getId();
            lastMessageTimestamp = timestamp;
            lastMessageSummary = message.getSummary();
            changed = true;
        }
        return changed;
    }

    /** Notes a member's newest message; true when it is newer than the one noted before. */
    public boolean considerUpdatingLastMessageMap(Message message) {
        String from = message.getFromJabberId();
        // Without a sender or a time a message can't be ordered, so it is skipped.
        if (from == null || message.getTimestamp() == null) {
            return false;
        }
        Map<String, LastMessageEntry> map = getLastMessageMap();
        // Works on a copy and stores it through setLastMessageMap, so the existing map object is
        // never modified in place.
        map = map == null ? new HashMap<String, LastMessageEntry>() : new HashMap<String, LastMessageEntry>(map);
        LastMessageEntry entry = map.get(from);
        // Only strictly newer messages replace an entry. An equal time keeps the existing entry,
        // and an entry without a time is always replaced.
        if (entry != null && entry.getTimestamp() != null && !message.getTimestamp().after(entry.getTimestamp())) {
            return false;
        }
        entry = new LastMessageEntry();
        entry.setMessageId(message.getId());
        entry.setTimestamp(message.getTimestamp());
        map.put(from, entry);
        setLastMessageMap(map);
        return true;
    }

    /** Adds each member's newest metadata (where they wrote from); true when any entry changed. */
    public boolean setJabberIdMetadata(LinkedHashMap<String, MetadataPayload> metadata) {
        Map<String, MetadataPayload> map = getMetadataMap();
        // Same copy-then-set pattern as considerUpdatingLastMessageMap.
        map = map == null ? new HashMap<String, MetadataPayload>() : new HashMap<String, MetadataPayload>(map);
        boolean changed = false;
        for (Map.Entry<String, MetadataPayload> entry : metadata.entrySet()) {
            MetadataPayload old = map.get(entry.getKey());
            MetadataPayload now = entry.getValue();
            // An entry is taken when the member has none, or when the new time is later than the
            // old one or the old one has no time. A new entry without a time never replaces an
            // existing one.
            if (old == null || (now.getTimestamp() != null && (old.getTimestamp() == null || now.getTimestamp().after(old.getTimestamp())))) {
                map.put(entry.getKey(), now);
                changed = true;
            }
        }
        // The map is written back only when at least one entry changed.
        if (changed) {
            setMetadataMap(map);
        }
        return changed;
    }

    public Message getLastMessage() {
        // Reads the local message table on every call, and returns null when no newest message id
        // is recorded.
        return lastMessageId == null ? null : App.get(DbHelper.class).getDaoSession().getMessageDao().load(lastMessageId);
    }

    @Override
    public synchronized List<Messageable> getMessageables() {
        if (cachedMessageables == null) {
            // Loaded once through PaperboyMessageableModel and kept until clearCachedUsers.
            // Synchronization keeps two threads from both loading it.
            cachedMessageables = App.get(PaperboyMessageableModel.class).getMessageablesSafe(this, true);
        }
        return cachedMessageables;
    }

    public synchronized void clearCachedUsers() {
        // The title is dropped too, because it is built from this list.
        cachedMessageables = null;
        cachedTitle = null;
    }

    /** Builds the title once, off the main thread, before the conversation is shown. */
    public void cacheViewData() {
        // The result is discarded; the call only fills cachedTitle.
        getTitleText();
    }

    @Override
    public String getTitleText() {
        if (cachedTitle == null) {
            // Joins the members' first names with ", " and skips members without one, so Ann,
            // null, Bo gives "Ann, Bo". An empty result is cached too and is not rebuilt on each
            // call.
            StringBuilder title = new StringBuilder();
            for (Messageable messageable : getMessageables()) {
                if (messageable.getFirstName() != null) {
                    title.append(title.length() > 0 ? ", " : "").append(messageable.getFirstName());
                }
            }
            cachedTitle = title.toString();
        }
        return cachedTitle;
    }

    @Override
    public String getSearchString() {
        // Lowercases the cached title using the default locale.
        return getTitleText().toLowerCase();
    }

    @Override
    public String getMessageablesRowId() {
        // The node id serves as the row id for the member lookup.
        return nodeId;
    }

    public boolean hasCachedEmptyConversationFlag() {
        return cachedEmptyConversationFlag;
    }

    public void setCachedEmptyConversationFlag(boolean empty) {
        cachedEmptyConversationFlag = empty;
    }

    /**
     * The newest message a participant has seen: its id and time.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LastMessageEntry implements Serializable {
        private String messageId;
        /**
         * Compared strictly in considerUpdatingLastMessageMap, so only a later message replaces
         * this entry.
         */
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
