/*
 * Describes the 25 columns of the CONVERSATION table for greenDAO query building: each Property
 * gives the column's position, Java type, entity field name and SQL column name, and marks whether
 * it is the primary key. The ordinals 0 to 24 are the positions ConversationDao binds and reads,
 * so adding or reordering a property means changing both files in step.
 */
package com.path.dao;

import de.greenrobot.dao.Property;

import java.util.Date;
import java.util.List;

/**
 * Properties of entity Conversation.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class ConversationDao$Properties {
    /**
     * Id is the only primary key and maps to column _id; as a Long it is filled from the SQLite
     * row id after insert.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property NodeId = new Property(1, String.class, "nodeId", false, "NODE_ID");
    /**
     * Boolean properties are held in INTEGER columns where 1 is true, 0 is false and NULL means
     * unset.
     */
    public final static Property Mute = new Property(2, Boolean.class, "mute", false, "MUTE");
    public final static Property Hidden = new Property(3, Boolean.class, "hidden", false, "HIDDEN");
    public final static Property UpdatedMute = new Property(4, Boolean.class, "updatedMute", false, "UPDATED_MUTE");
    public final static Property UpdatedHidden = new Property(5, Boolean.class, "updatedHidden", false, "UPDATED_HIDDEN");
    /**
     * JabberIds has type List but its column is TEXT; ConversationDao serializes the list to one
     * string when writing and parses it back when reading.
     */
    public final static Property JabberIds = new Property(6, List.class, "jabberIds", false, "JABBER_IDS");
    public final static Property LastMessageId = new Property(7, String.class, "lastMessageId", false, "LAST_MESSAGE_ID");
    public final static Property FirstMessageId = new Property(8, String.class, "firstMessageId", false, "FIRST_MESSAGE_ID");
    /**
     * Date properties live in INTEGER columns as epoch milliseconds, as Date.getTime returns them;
     * the String properties beside some of them, such as ClearTimestampString, are separate
     * columns of their own.
     */
    public final static Property LastMessageTimestamp = new Property(9, Date.class, "lastMessageTimestamp", false, "LAST_MESSAGE_TIMESTAMP");
    public final static Property ClearTimestamp = new Property(10, Date.class, "clearTimestamp", false, "CLEAR_TIMESTAMP");
    public final static Property ClearTimestampString = new Property(11, String.class, "clearTimestampString", false, "CLEAR_TIMESTAMP_STRING");
    public final static Property LastMessageSummary = new Property(12, String.class, "lastMessageSummary", false, "LAST_MESSAGE_SUMMARY");
    public final static Property LastUpdatedOnServerString = new Property(13, String.class, "lastUpdatedOnServerString", false, "LAST_UPDATED_ON_SERVER_STRING");
    public final static Property LastReceivedTimestampFromServer = new Property(14, Date.class, "lastReceivedTimestampFromServer", false, "LAST_RECEIVED_TIMESTAMP_FROM_SERVER");
    public final static Property LastReceivedTimestampFromServerString = new Property(15, String.class, "lastReceivedTimestampFromServerString", false, "LAST_RECEIVED_TIMESTAMP_FROM_SERVER_STRING");
    public final static Property LastSettingsUpdatedOnServerString = new Property(16, String.class, "lastSettingsUpdatedOnServerString", false, "LAST_SETTINGS_UPDATED_ON_SERVER_STRING");
    /**
     * __recordStatus is a plain Integer, while the two map properties after it are byte arrays
     * kept in BLOB columns.
     */
    public final static Property __recordStatus = new Property(17, Integer.class, "__recordStatus", false, "__RECORD_STATUS");
    public final static Property __metadataMap = new Property(18, byte[].class, "__metadataMap", false, "__METADATA_MAP");
    public final static Property __lastMessageMap = new Property(19, byte[].class, "__lastMessageMap", false, "__LAST_MESSAGE_MAP");
    public final static Property AggregatedHidden = new Property(20, Boolean.class, "aggregatedHidden", false, "AGGREGATED_HIDDEN");
    public final static Property AggregatedMute = new Property(21, Boolean.class, "aggregatedMute", false, "AGGREGATED_MUTE");
    public final static Property IsSenderKnown = new Property(22, Boolean.class, "isSenderKnown", false, "IS_SENDER_KNOWN");
    public final static Property FirstMessageJabberId = new Property(23, String.class, "firstMessageJabberId", false, "FIRST_MESSAGE_JABBER_ID");
    public final static Property _allParticipantsUsers = new Property(24, Boolean.class, "_allParticipantsUsers", false, "_ALL_PARTICIPANTS_USERS");
}
