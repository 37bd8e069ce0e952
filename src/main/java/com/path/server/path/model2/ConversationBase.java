/*
 * Holds the stored and JSON-facing state of a conversation, such as mute and hidden flags, message
 * ids and timestamps, and three fields kept in an encoded second form. The metadata and
 * last-message maps live as byte arrays that the getters decode on first use and onBeforeSave
 * encodes again. The record status lives as an int ordinal that getRecordStatus turns into the
 * enum and setRecordStatus keeps in step. updateNotNull merges another conversation into this one,
 * copying only non-null fields, so a partial update leaves the rest untouched.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.fragments.MessageablesRowModel;
import com.path.messagebase.payloads.MetadataPayload;

import de.greenrobot.dao.DbUtils;
import de.greenrobot.dao.annotations.SerializedField;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@GenerateJsonProcessor
public abstract class ConversationBase implements MessageablesRowModel, SupportsUpdateNotNull<Conversation>, ValidateIncoming, Serializable {
    /**
     * Boxed so it can be null; updateNotNull never overwrites an existing id with null.
     */
    protected Long id;
    protected String nodeId;
    /**
     * Each Boolean is boxed and has three states: true, false, or null for unset. updateNotNull
     * copies false but skips null, so an incoming mute of false clears a stored true, while a null
     * mute keeps it.
     */
    protected Boolean mute;
    protected Boolean hidden;
    protected Boolean updatedMute;
    protected Boolean updatedHidden;
    protected List<String> jabberIds;
    protected String lastMessageId;
    protected String firstMessageId;
    protected Date lastMessageTimestamp;
    protected Date clearTimestamp;
    protected String clearTimestampString;
    protected String lastMessageSummary;
    protected String lastUpdatedOnServerString;
    protected Date lastReceivedTimestampFromServer;
    protected String lastReceivedTimestampFromServerString;
    /**
     * Decoded form of __lastMessageMap, filled lazily by getLastMessageMap; when non-null it wins
     * over the bytes.
     */
    @SerializedField
    private Map<String, Conversation.LastMessageEntry> lastMessageMap;
    protected String lastSettingsUpdatedOnServerString;
    @SerializedField
    private Map<String, MetadataPayload> metadataMap;
    /**
     * Ordinal of recordStatus, carried in JSON as record_status; it depends on the declaration
     * order of the RecordStatus constants, so reordering them changes the meaning of stored
     * values.
     */
    protected Integer __recordStatus;
    /**
     * Encoded metadataMap as read from the database; cleared once decoded or replaced, and written
     * again by onBeforeSave.
     */
    protected byte[] __metadataMap;
    protected byte[] __lastMessageMap;
    protected Boolean aggregatedHidden;
    protected Boolean aggregatedMute;

    protected Boolean isSenderKnown;
    protected String firstMessageJabberId;
    protected Boolean _allParticipantsUsers;

    /**
     * Cached enum for __recordStatus; it is derived only while null, so changes should go through
     * setRecordStatus to keep both in step.
     */
    private RecordStatus recordStatus;

    public ConversationBase() {
    }

    public ConversationBase(Long id) {
        this.id = id;
    }

    /**
     * Takes the two maps as their encoded bytes and the status as its ordinal; none is decoded
     * here, only on the first getter call.
     */
    public ConversationBase(Long id, String nodeId, Boolean mute, Boolean hidden, Boolean updatedMute, Boolean updatedHidden, List<String> jabberIds, String lastMessageId, String firstMessageId, Date lastMessageTimestamp, Date clearTimestamp, String clearTimestampString, String lastMessageSummary, String lastUpdatedOnServerString, Date lastReceivedTimestampFromServer, String lastReceivedTimestampFromServerString, String lastSettingsUpdatedOnServerString, Integer __recordStatus, byte[] metadataMap, byte[] lastMessageMap, Boolean aggregatedHidden, Boolean aggregatedMute, Boolean isSenderKnown, String firstMessageJabberId, Boolean allParticipantsUsers) {
        this.id = id;
        this.nodeId = nodeId;
        this.mute = mute;
        this.hidden = hidden;
        this.updatedMute = updatedMute;
        this.updatedHidden = updatedHidden;
        this.jabberIds = jabberIds;
        this.lastMessageId = lastMessageId;
        this.firstMessageId = firstMessageId;
        this.lastMessageTimestamp = lastMessageTimestamp;
        this.clearTimestamp = clearTimestamp;
        this.clearTimestampString = clearTimestampString;
        this.lastMessageSummary = lastMessageSummary;
        this.lastUpdatedOnServerString = lastUpdatedOnServerString;
        this.lastReceivedTimestampFromServer = lastReceivedTimestampFromServer;
        this.lastReceivedTimestampFromServerString = lastReceivedTimestampFromServerString;
        this.lastSettingsUpdatedOnServerString = lastSettingsUpdatedOnServerString;
        this.__recordStatus = __recordStatus;
        this.__metadataMap = metadataMap;
        this.__lastMessageMap = lastMessageMap;
        this.aggregatedHidden = aggregatedHidden;
        this.aggregatedMute = aggregatedMute;
        this.isSenderKnown = isSenderKnown;
        this.firstMessageJabberId = firstMessageJabberId;
        this._allParticipantsUsers = allParticipantsUsers;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public Boolean getMute() {
        return mute;
    }

    public void setMute(Boolean mute) {
        this.mute = mute;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Boolean getUpdatedMute() {
        return updatedMute;
    }

    public void setUpdatedMute(Boolean updatedMute) {
        this.updatedMute = updatedMute;
    }

    public Boolean getUpdatedHidden() {
        return updatedHidden;
    }

    public void setUpdatedHidden(Boolean updatedHidden) {
        this.updatedHidden = updatedHidden;
    }

    /**
     * Implements the MessageablesRowModel accessor and returns the stored list itself, or null
     * when unset.
     */
    @Override
    public List<String> getJabberIds() {
        return jabberIds;
    }

    public void setJabberIds(List<String> jabberIds) {
        this.jabberIds = jabberIds;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public String getFirstMessageId() {
        return firstMessageId;
    }

    public void setFirstMessageId(String firstMessageId) {
        this.firstMessageId = firstMessageId;
    }

    public Date getLastMessageTimestamp() {
        return lastMessageTimestamp;
    }

    public void setLastMessageTimestamp(Date lastMessageTimestamp) {
        this.lastMessageTimestamp = lastMessageTimestamp;
    }

    /**
     * clearTimestamp and its string form are left out of JSON in both directions, and
     * updateNotNull copies each on its own, so the two can differ.
     */
    @JsonIgnore
    public Date getClearTimestamp() {
        return clearTimestamp;
    }

    @JsonIgnore
    public void setClearTimestamp(Date clearTimestamp) {
        this.clearTimestamp = clearTimestamp;
    }

    @JsonIgnore
    public String getClearTimestampString() {
        return clearTimestampString;
    }

    @JsonIgnore
    public void setClearTimestampString(String clearTimestampString) {
        this.clearTimestampString = clearTimestampString;
    }

    public String getLastMessageSummary() {
        return lastMessageSummary;
    }

    public void setLastMessageSummary(String lastMessageSummary) {
        this.lastMessageSummary = lastMessageSummary;
    }

    public String getLastUpdatedOnServerString() {
        return lastUpdatedOnServerString;
    }

    public void setLastUpdatedOnServerString(String lastUpdatedOnServerString) {
        this.lastUpdatedOnServerString = lastUpdatedOnServerString;
    }

    public Date getLastReceivedTimestampFromServer() {
        return lastReceivedTimestampFromServer;
    }

    public void setLastReceivedTimestampFromServer(Date lastReceivedTimestampFromServer) {
        this.lastReceivedTimestampFromServer = lastReceivedTimestampFromServer;
    }

    public String getLastReceivedTimestampFromServerString() {
        return lastReceivedTimestampFromServerString;
    }

    public void setLastReceivedTimestampFromServerString(String lastReceivedTimestampFromServerString) {
        this.lastReceivedTimestampFromServerString = lastReceivedTimestampFromServerString;
    }

    public String getLastSettingsUpdatedOnServerString() {
        return lastSettingsUpdatedOnServerString;
    }

    public void setLastSettingsUpdatedOnServerString(String lastSettingsUpdatedOnServerString) {
        this.lastSettingsUpdatedOnServerString = lastSettingsUpdatedOnServerString;
    }

    //region private getter/setter

    //region record status serialized

    @JsonProperty("record_status")
    public Integer get__recordStatus() {
        return __recordStatus;
    }

    /**
     * Writes only the ordinal; a recordStatus already cached is kept, since getRecordStatus
     * decodes only while the cache is null.
     */
    @JsonProperty("record_status")
    public void set__recordStatus(Integer __recordStatus) {
        this.__recordStatus = __recordStatus;
    }

    //endregion

    //region metadataMap serialized

    public byte[] get__metadataMap() {
        // Returns the bytes as held: null after the map was decoded or set and before onBeforeSave
        // runs, so callers that store these should call onBeforeSave first.
        return __metadataMap;
    }

    public void set__metadataMap(byte[] __metadataMap) {
        this.__metadataMap = __metadataMap;
    }

    //endregion

    //region lastMessageMap serialized

    public byte[] get__lastMessageMap() {
        // Same lifecycle as the metadata bytes: null between decoding or setting the map and the
        // next onBeforeSave.
        return __lastMessageMap;
    }

    public void set__lastMessageMap(byte[] __lastMessageMap) {
        this.__lastMessageMap = __lastMessageMap;
    }
    //endregion

    //endregion
    public Boolean getAggregatedHidden() {
        return aggregatedHidden;
    }

    public void setAggregatedHidden(Boolean aggregatedHidden) {
        this.aggregatedHidden = aggregatedHidden;
    }

    public Boolean getAggregatedMute() {
        return aggregatedMute;
    }

    public void setAggregatedMute(Boolean aggregatedMute) {
        this.aggregatedMute = aggregatedMute;
    }

    public Boolean getIsSenderKnown() {
        return isSenderKnown;
    }

    public void setIsSenderKnown(Boolean isSenderKnown) {
        this.isSenderKnown = isSenderKnown;
    }

    public String getFirstMessageJabberId() {
        return firstMessageJabberId;
    }

    public void setFirstMessageJabberId(String firstMessageJabberId) {
        this.firstMessageJabberId = firstMessageJabberId;
    }

    public Boolean get_allParticipantsUsers() {
        return _allParticipantsUsers;
    }

    public void set_allParticipantsUsers(Boolean allParticipantsUsers) {
        _allParticipantsUsers = allParticipantsUsers;
    }

    /**
     * Merges field by field: each non-null field of conversation replaces this one's, and null
     * leaves the current value. For example, a conversation with only lastMessageId and
     * lastMessageTimestamp set moves those two fields and keeps mute, hidden and the rest. A null
     * argument throws NullPointerException at the first field read.
     */
    @Override
    public void updateNotNull(Conversation conversation) {
        // Merging into itself changes nothing, so it returns early.
        if (this == conversation) {
            return;
        }

        if (conversation.id != null) {
            this.id = conversation.id;
        }
        if (conversation.nodeId != null) {
            this.nodeId = conversation.nodeId;
        }
        if (conversation.mute != null) {
            this.mute = conversation.mute;
        }
        if (conversation.hidden != null) {
            this.hidden = conversation.hidden;
        }
        if (conversation.updatedMute != null) {
            this.updatedMute = conversation.updatedMute;
        }
        if (conversation.updatedHidden != null) {
            this.updatedHidden = conversation.updatedHidden;
        }
        // The list is shared, not copied, so later changes through either object show in both.
        if (conversation.jabberIds != null) {
            this.jabberIds = conversation.jabberIds;
        }
        if (conversation.lastMessageId != null) {
            this.lastMessageId = conversation.lastMessageId;
        }
        if (conversation.firstMessageId != null) {
            this.firstMessageId = conversation.firstMessageId;
        }
        if (conversation.lastMessageTimestamp != null) {
            this.lastMessageTimestamp = conversation.lastMessageTimestamp;
        }
        if (conversation.clearTimestamp != null) {
            this.clearTimestamp = conversation.clearTimestamp;
        }
        if (conversation.clearTimestampString != null) {
            this.clearTimestampString = conversation.clearTimestampString;
        }
        if (conversation.lastMessageSummary != null) {
            this.lastMessageSummary = conversation.lastMessageSummary;
        }
        if (conversation.lastUpdatedOnServerString != null) {
            this.lastUpdatedOnServerString = conversation.lastUpdatedOnServerString;
        }
        if (conversation.lastReceivedTimestampFromServer != null) {
            this.lastReceivedTimestampFromServer = conversation.lastReceivedTimestampFromServer;
        }
        if (conversation.lastReceivedTimestampFromServerString != null) {
            this.lastReceivedTimestampFromServerString = conversation.lastReceivedTimestampFromServerString;
        }
        if (conversation.lastSettingsUpdatedOnServerString != null) {
            this.lastSettingsUpdatedOnServerString = conversation.lastSettingsUpdatedOnServerString;
        }
        // Read through the getters so that fields still held as bytes or as an ordinal are decoded
        // first; this also clears the source's byte fields, and the setters give this object a
        // matching ordinal and drop its stale bytes.
        if (conversation.getRecordStatus() != null) {
            this.setRecordStatus(conversation.getRecordStatus());
        }
        if (conversation.getMetadataMap() != null) {
            this.setMetadataMap(conversation.getMetadataMap());
        }
        if (conversation.getLastMessageMap() != null) {
            this.setLastMessageMap(conversation.getLastMessageMap());
        }
        if (conversation.aggregatedHidden != null) {
            this.aggregatedHidden = conversation.aggregatedHidden;
        }
        if (conversation.aggregatedMute != null) {
            this.aggregatedMute = conversation.aggregatedMute;
        }
        if (conversation.isSenderKnown != null) {
            this.isSenderKnown = conversation.isSenderKnown;
        }
        if (conversation.firstMessageJabberId != null) {
            this.firstMessageJabberId = conversation.firstMessageJabberId;
        }
        if (conversation._allParticipantsUsers != null) {
            this._allParticipantsUsers = conversation._allParticipantsUsers;
        }
    }

    public Map<String, MetadataPayload> getMetadataMap() {
        // Decodes the bytes once, then drops them so later calls return the cached map; with
        // neither form set it returns null.
        if (metadataMap == null && __metadataMap != null) {
            metadataMap = (Map) DbUtils.deserializeObject(__metadataMap, HashMap.class);
            __metadataMap = null;
        }
        return metadataMap;
    }

    public void setMetadataMap(Map<String, MetadataPayload> metadataMap) {
        this.metadataMap = metadataMap;
        // Dropping the bytes keeps a null map from being decoded back from old data on the next
        // get.
        this.__metadataMap = null;
    }

    /**
     * Same decode-once rule as getMetadataMap, applied to the last-message entries keyed by
     * string.
     */
    public Map<String, Conversation.LastMessageEntry> getLastMessageMap() {
        if (lastMessageMap == null && __lastMessageMap != null) {
            lastMessageMap = (Map) DbUtils.deserializeObject(__lastMessageMap, HashMap.class);
            __lastMessageMap = null;
        }
        return lastMessageMap;
    }

    public void setLastMessageMap(Map<String, Conversation.LastMessageEntry> lastMessageMap) {
        this.lastMessageMap = lastMessageMap;
        this.__lastMessageMap = null;
    }

    public RecordStatus getRecordStatus() {
        // Maps the stored ordinal back to its constant; for example an ordinal of 1 gives
        // RecordStatus.values()[1]. A negative or out-of-range ordinal throws inside the try, the
        // error is swallowed, null is returned, and the lookup repeats on the next call.
        if (recordStatus == null && __recordStatus != null) {
            try {
                this.recordStatus = RecordStatus.values()[__recordStatus];
            } catch (Throwable e) {
            }
        }
        return recordStatus;
    }

    public void setRecordStatus(RecordStatus recordStatus) {
        this.recordStatus = recordStatus;
        // Keeps the ordinal in step with the enum, so a null status also clears the stored
        // ordinal.
        if (this.recordStatus == null) {
            this.__recordStatus = null;
        } else {
            this.__recordStatus = this.recordStatus.ordinal();
        }
    }

    /**
     * Must run before each save: it encodes any decoded map into its byte field, and a map still
     * null leaves its bytes unchanged. The record status needs no step here, since setRecordStatus
     * already wrote its ordinal.
     */
    public void onBeforeSave() {
        if (metadataMap != null) {
            __metadataMap = DbUtils.serializeObject(metadataMap);
        }
        if (lastMessageMap != null) {
            __lastMessageMap = DbUtils.serializeObject(lastMessageMap);
        }
    }
}
