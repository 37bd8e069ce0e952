/*
 * Maps User entities to and from rows of the USER table for the greenDAO AbstractDao base, keyed
 * by a string id. The static createTable and dropTable manage the schema. bindValues writes an
 * entity into a prepared statement whose slot n holds column ordinal n−1, and the two readEntity
 * overloads build or refill a User from a cursor at a given column offset. The column order in
 * createTable, the bind slots, the cursor offsets and the ordinals in UserDao$Properties must all
 * agree, so adding or moving a column means changing all four together. Nulls round-trip: a null
 * field leaves its slot unbound, and a NULL column reads back as null.
 */
package com.path.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.path.dao.mastersession.DaoSession;
import com.path.server.path.model2.User;

import de.greenrobot.dao.AbstractDao;
import static de.greenrobot.dao.DbUtils.deserializeStringList;
import static de.greenrobot.dao.DbUtils.serializeStringList;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;
import java.util.List;

/** 
 * DAO for table USER.
*/
public class UserDao extends AbstractDao<User, String> {

    /**
     * The SQL strings below spell USER literally instead of using this constant, so renaming the
     * table means changing both.
     */
    public static final String TABLENAME = "USER";

    public UserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument form, but it also hands the DaoSession to the base class.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on the table and on every index. With ifNotExists true, the whole
        // method can be rerun on an existing schema without error; with false, any object already
        // present makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the ordinals. Booleans become INTEGER 0/1, Dates INTEGER
        // milliseconds, the id list TEXT and byte arrays BLOB, and only _id is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" + //
                "'_id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'USERNAME' TEXT," + // 1: username
                "'JABBER_ID' TEXT," + // 2: jabberId
                "'CONVERSATION_NODE_ID' TEXT," + // 3: conversationNodeId
                "'FIRST_NAME' TEXT," + // 4: firstName
                "'LAST_NAME' TEXT," + // 5: lastName
                "'FACEBOOK_ID' TEXT," + // 6: facebookId
                "'EMAIL' TEXT," + // 7: email
                "'IS_INCOMING_REQUEST' INTEGER," + // 8: isIncomingRequest
                "'IS_OUTGOING_REQUEST' INTEGER," + // 9: isOutgoingRequest
                "'IDLE' INTEGER," + // 10: idle
                "'INNER_CIRCLE' INTEGER," + // 11: innerCircle
                "'PENDING_INNER_CIRCLE_UPDATE' INTEGER," + // 12: pendingInnerCircleUpdate
                "'IS_FRIEND' INTEGER," + // 13: isFriend
                "'SMALL_URL' TEXT," + // 14: smallUrl
                "'MEDIUM_URL' TEXT," + // 15: mediumUrl
                "'ORIGINAL_URL' TEXT," + // 16: originalUrl
                "'CREATED_AT' TEXT," + // 17: createdAt
                "'GENDER_INT' INTEGER," + // 18: genderInt
                "'STATE_INT' INTEGER," + // 19: stateInt
                "'MOMENT_CREATED' INTEGER," + // 20: momentCreated
                "'LAST_MOMENT_CREATED' INTEGER," + // 21: lastMomentCreated
                "'INCOMING_REQUEST_CREATED' INTEGER," + // 22: incomingRequestCreated
                "'COMMON_FRIENDS' INTEGER," + // 23: commonFriends
                "'PRIMARY_NETWORK_INT' INTEGER," + // 24: primaryNetworkInt
                "'WAS_NUDGED' INTEGER," + // 25: wasNudged
                "'SUGGESTED_BY_IDS' TEXT," + // 26: suggestedByIds
                "'IS_FRIEND_OR_OUTGOING_REQUEST' INTEGER," + // 27: isFriendOrOutgoingRequest
                "'AGGREGATED_INNER_CIRCLE' INTEGER," + // 28: aggregatedInnerCircle
                "'__ACCOUNT' BLOB," + // 29: __account
                "'__PREV_SERVER_ACCOUNT' BLOB," + // 30: __prevServerAccount
                "'__ACCOUNT_TYPE' INTEGER," + // 31: __accountType
                "'CONTACT_STATE' INTEGER);"); // 32: contactState
        // Indexes are created after the table in the same call. SQLite drops them together with
        // the table, so dropTable needs no separate DROP INDEX.
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_JABBER_ID ON USER (JABBER_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_CONVERSATION_NODE_ID ON USER (CONVERSATION_NODE_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_IS_FRIEND_OR_OUTGOING_REQUEST ON USER (IS_FRIEND_OR_OUTGOING_REQUEST);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_AGGREGATED_INNER_CIRCLE ON USER (AGGREGATED_INNER_CIRCLE);");
        // As a composite index it can serve conditions on FIRST_NAME alone or on FIRST_NAME with
        // LAST_NAME, but not on LAST_NAME alone.
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_FIRST_NAME_LAST_NAME ON USER (FIRST_NAME,LAST_NAME);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_IS_FRIEND_DESC_IS_OUTGOING_REQUEST_DESC_IS_INCOMING_REQUEST_DESC ON USER (IS_FRIEND,IS_OUTGOING_REQUEST,IS_INCOMING_REQUEST);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw; with true, nothing
        // happens.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // A statement may be bound many times. clearBindings resets every slot to NULL, so a field
        // that is null now, and is therefore skipped below, is written as NULL rather than with a
        // value left from an earlier bind.
        stmt.clearBindings();
 
        // This hook runs before any getter is read, so whatever it changes on the entity is what
        // gets written.
        entity.onBeforeSave();
        String id = entity.getId();
        // Slots are 1-based, so slot n carries column ordinal n−1. Each field is bound only when
        // non-null; a null id leaves slot 1 NULL, which the NOT NULL primary key rejects.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String jabberId = entity.getJabberId();
        if (jabberId != null) {
            stmt.bindString(3, jabberId);
        }
 
        String conversationNodeId = entity.getConversationNodeId();
        if (conversationNodeId != null) {
            stmt.bindString(4, conversationNodeId);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(5, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(6, lastName);
        }
 
        String facebookId = entity.getFacebookId();
        if (facebookId != null) {
            stmt.bindString(7, facebookId);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        Boolean isIncomingRequest = entity.getIsIncomingRequest();
        if (isIncomingRequest != null) {
            // Booleans are written as 1 or 0, so true becomes 1. readEntity maps any non-zero
            // value back to true.
            stmt.bindLong(9, isIncomingRequest ? 1l: 0l);
        }
 
        Boolean isOutgoingRequest = entity.getIsOutgoingRequest();
        if (isOutgoingRequest != null) {
            stmt.bindLong(10, isOutgoingRequest ? 1l: 0l);
        }
 
        Boolean idle = entity.getIdle();
        if (idle != null) {
            stmt.bindLong(11, idle ? 1l: 0l);
        }
 
        Boolean innerCircle = entity.getInnerCircle();
        if (innerCircle != null) {
            stmt.bindLong(12, innerCircle ? 1l: 0l);
        }
 
        Boolean pendingInnerCircleUpdate = entity.getPendingInnerCircleUpdate();
        if (pendingInnerCircleUpdate != null) {
            stmt.bindLong(13, pendingInnerCircleUpdate ? 1l: 0l);
        }
 
        Boolean isFriend = entity.getIsFriend();
        if (isFriend != null) {
            stmt.bindLong(14, isFriend ? 1l: 0l);
        }
 
        String smallUrl = entity.getSmallUrl();
        if (smallUrl != null) {
            stmt.bindString(15, smallUrl);
        }
 
        String mediumUrl = entity.getMediumUrl();
        if (mediumUrl != null) {
            stmt.bindString(16, mediumUrl);
        }
 
        String originalUrl = entity.getOriginalUrl();
        if (originalUrl != null) {
            stmt.bindString(17, originalUrl);
        }
 
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(18, createdAt);
        }
 
        Integer genderInt = entity.getGenderInt();
        if (genderInt != null) {
            // The Integer is unboxed and widened to long for bindLong, so any int value is stored
            // unchanged.
            stmt.bindLong(19, genderInt);
        }
 
        Integer stateInt = entity.getStateInt();
        if (stateInt != null) {
            stmt.bindLong(20, stateInt);
        }
 
        Date momentCreated = entity.getMomentCreated();
        if (momentCreated != null) {
            // Stored as epoch milliseconds. A Date 1000 ms after the epoch is bound as 1000, and
            // readEntity rebuilds it with new Date(1000).
            stmt.bindLong(21, momentCreated.getTime());
        }
 
        Date lastMomentCreated = entity.getLastMomentCreated();
        if (lastMomentCreated != null) {
            stmt.bindLong(22, lastMomentCreated.getTime());
        }
 
        Integer incomingRequestCreated = entity.getIncomingRequestCreated();
        if (incomingRequestCreated != null) {
            stmt.bindLong(23, incomingRequestCreated);
        }
 
        Integer commonFriends = entity.getCommonFriends();
        if (commonFriends != null) {
            stmt.bindLong(24, commonFriends);
        }
 
        Integer primaryNetworkInt = entity.getPrimaryNetworkInt();
        if (primaryNetworkInt != null) {
            stmt.bindLong(25, primaryNetworkInt);
        }
 
        Boolean wasNudged = entity.getWasNudged();
        if (wasNudged != null) {
            stmt.bindLong(26, wasNudged ? 1l: 0l);
        }
 
        List<String> suggestedByIds = entity.getSuggestedByIds();
        if (suggestedByIds != null) {
            // The list is flattened to one string with serializeStringList and restored with
            // deserializeStringList on read. Only a null list leaves the column NULL; an empty
            // list is non-null and is still bound.
            stmt.bindString(27, serializeStringList(suggestedByIds));
        }
 
        Boolean isFriendOrOutgoingRequest = entity.getIsFriendOrOutgoingRequest();
        if (isFriendOrOutgoingRequest != null) {
            stmt.bindLong(28, isFriendOrOutgoingRequest ? 1l: 0l);
        }
 
        Boolean aggregatedInnerCircle = entity.getAggregatedInnerCircle();
        if (aggregatedInnerCircle != null) {
            stmt.bindLong(29, aggregatedInnerCircle ? 1l: 0l);
        }
 
        byte[] __account = entity.get__account();
        if (__account != null) {
            // The byte array is bound as a BLOB just as the entity returns it.
            stmt.bindBlob(30, __account);
        }
 
        byte[] __prevServerAccount = entity.get__prevServerAccount();
        if (__prevServerAccount != null) {
            stmt.bindBlob(31, __prevServerAccount);
        }
 
        Integer __accountType = entity.get__accountType();
        if (__accountType != null) {
            stmt.bindLong(32, __accountType);
        }
 
        Integer contactState = entity.getContactState();
        if (contactState != null) {
            // Slot 33 is the last one and matches ordinal 32, the last column in createTable.
            stmt.bindLong(33, contactState);
        }
 
    }

    /** @inheritdoc */
    @Override
    public String getKey(User entity) {
        // A null entity gives a null key here instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the User slice of the row, so it is read at offset + 0; a
        // NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Each argument reads column offset + ordinal, in the order of the User constructor's
        // parameters. The offset lets the User columns start anywhere in a wider cursor row. A
        // NULL column always becomes null, never a default such as 0 or false, and boolean columns
        // go through getShort(...) != 0, so 1 turns into true.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jabberId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // conversationNodeId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // firstName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // facebookId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // email
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isIncomingRequest
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isOutgoingRequest
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // idle
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // innerCircle
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // pendingInnerCircleUpdate
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isFriend
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // smallUrl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // mediumUrl
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // originalUrl
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // createdAt
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // genderInt
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // stateInt
            cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)), // momentCreated
            cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)), // lastMomentCreated
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // incomingRequestCreated
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // commonFriends
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // primaryNetworkInt
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // wasNudged
            cursor.isNull(offset + 26) ? null : deserializeStringList(cursor.getString(offset + 26)), // suggestedByIds
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // isFriendOrOutgoingRequest
            cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0, // aggregatedInnerCircle
            cursor.isNull(offset + 29) ? null : cursor.getBlob(offset + 29), // __account
            cursor.isNull(offset + 30) ? null : cursor.getBlob(offset + 30), // __prevServerAccount
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // __accountType
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32) // contactState
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing User field by field, with the same column mapping as the constructor
        // form. Every field, the id included, is overwritten, and NULL columns set fields back to
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJabberId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConversationNodeId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFirstName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFacebookId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsIncomingRequest(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIsOutgoingRequest(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setIdle(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setInnerCircle(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setPendingInnerCircleUpdate(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setIsFriend(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setSmallUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMediumUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOriginalUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCreatedAt(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGenderInt(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setStateInt(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setMomentCreated(cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)));
        entity.setLastMomentCreated(cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)));
        entity.setIncomingRequestCreated(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setCommonFriends(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setPrimaryNetworkInt(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setWasNudged(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        // Uses the same list parsing as the constructor form. A NULL column clears the list to
        // null rather than keeping the old one.
        entity.setSuggestedByIds(cursor.isNull(offset + 26) ? null : deserializeStringList(cursor.getString(offset + 26)));
        entity.setIsFriendOrOutgoingRequest(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setAggregatedInnerCircle(cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0);
        entity.set__account(cursor.isNull(offset + 29) ? null : cursor.getBlob(offset + 29));
        entity.set__prevServerAccount(cursor.isNull(offset + 30) ? null : cursor.getBlob(offset + 30));
        entity.set__accountType(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setContactState(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(User entity, long rowId) {
        // The key is the text id the entity already holds, so the SQLite rowId from the insert is
        // not used and the id is returned unchanged.
        return entity.getId();
    }
    

}
