/*
 * Describes each column of the USER table as a greenDAO Property, so that query builders and
 * UserDao can name columns without raw strings. Each entry passes an ordinal, the Java type, the
 * entity field name, a primary-key flag and the SQL column name. UserDao uses the ordinal as the
 * cursor position (offset plus ordinal) and, plus one, as the statement bind slot. The ordinals
 * here, the column order in the CREATE TABLE statement and the bind and read code must therefore
 * stay in step.
 */
package com.path.dao;

import de.greenrobot.dao.Property;

import java.util.Date;
import java.util.List;

/**
 * Properties of entity User.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class UserDao$Properties {
    /**
     * Ordinal 0 is the only entry with the primary-key flag set. Its column is _id, the TEXT
     * PRIMARY KEY of the table, so the key is a string rather than a SQLite row id.
     */
    public final static Property Id = new Property(0, String.class, "id", true, "_id");
    public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
    public final static Property JabberId = new Property(2, String.class, "jabberId", false, "JABBER_ID");
    public final static Property ConversationNodeId = new Property(3, String.class, "conversationNodeId", false, "CONVERSATION_NODE_ID");
    public final static Property FirstName = new Property(4, String.class, "firstName", false, "FIRST_NAME");
    public final static Property LastName = new Property(5, String.class, "lastName", false, "LAST_NAME");
    public final static Property FacebookId = new Property(6, String.class, "facebookId", false, "FACEBOOK_ID");
    public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
    /**
     * Boolean properties live in INTEGER columns holding 1 or 0, or NULL when the field is null,
     * so a condition on this property is matched against a stored number.
     */
    public final static Property IsIncomingRequest = new Property(8, Boolean.class, "isIncomingRequest", false, "IS_INCOMING_REQUEST");
    public final static Property IsOutgoingRequest = new Property(9, Boolean.class, "isOutgoingRequest", false, "IS_OUTGOING_REQUEST");
    public final static Property Idle = new Property(10, Boolean.class, "idle", false, "IDLE");
    public final static Property InnerCircle = new Property(11, Boolean.class, "innerCircle", false, "INNER_CIRCLE");
    public final static Property PendingInnerCircleUpdate = new Property(12, Boolean.class, "pendingInnerCircleUpdate", false, "PENDING_INNER_CIRCLE_UPDATE");
    public final static Property IsFriend = new Property(13, Boolean.class, "isFriend", false, "IS_FRIEND");
    public final static Property SmallUrl = new Property(14, String.class, "smallUrl", false, "SMALL_URL");
    public final static Property MediumUrl = new Property(15, String.class, "mediumUrl", false, "MEDIUM_URL");
    public final static Property OriginalUrl = new Property(16, String.class, "originalUrl", false, "ORIGINAL_URL");
    public final static Property CreatedAt = new Property(17, String.class, "createdAt", false, "CREATED_AT");
    public final static Property GenderInt = new Property(18, Integer.class, "genderInt", false, "GENDER_INT");
    public final static Property StateInt = new Property(19, Integer.class, "stateInt", false, "STATE_INT");
    /**
     * Date properties are kept as INTEGER milliseconds since the epoch, written from Date.getTime
     * and read back through new Date(long).
     */
    public final static Property MomentCreated = new Property(20, Date.class, "momentCreated", false, "MOMENT_CREATED");
    public final static Property LastMomentCreated = new Property(21, Date.class, "lastMomentCreated", false, "LAST_MOMENT_CREATED");
    public final static Property IncomingRequestCreated = new Property(22, Integer.class, "incomingRequestCreated", false, "INCOMING_REQUEST_CREATED");
    public final static Property CommonFriends = new Property(23, Integer.class, "commonFriends", false, "COMMON_FRIENDS");
    public final static Property PrimaryNetworkInt = new Property(24, Integer.class, "primaryNetworkInt", false, "PRIMARY_NETWORK_INT");
    public final static Property WasNudged = new Property(25, Boolean.class, "wasNudged", false, "WAS_NUDGED");
    /**
     * The Java type is List but the column is TEXT. The DAO turns the list into one string before
     * binding and parses it back when reading, so a query on this property compares against that
     * serialized string, not against single elements.
     */
    public final static Property SuggestedByIds = new Property(26, List.class, "suggestedByIds", false, "SUGGESTED_BY_IDS");
    public final static Property IsFriendOrOutgoingRequest = new Property(27, Boolean.class, "isFriendOrOutgoingRequest", false, "IS_FRIEND_OR_OUTGOING_REQUEST");
    public final static Property AggregatedInnerCircle = new Property(28, Boolean.class, "aggregatedInnerCircle", false, "AGGREGATED_INNER_CIRCLE");
    /**
     * byte[] properties map to BLOB columns and are bound and read as raw bytes.
     */
    public final static Property __account = new Property(29, byte[].class, "__account", false, "__ACCOUNT");
    public final static Property __prevServerAccount = new Property(30, byte[].class, "__prevServerAccount", false, "__PREV_SERVER_ACCOUNT");
    public final static Property __accountType = new Property(31, Integer.class, "__accountType", false, "__ACCOUNT_TYPE");
    public final static Property ContactState = new Property(32, Integer.class, "contactState", false, "CONTACT_STATE");
}
