/*
 * Maps Conversation entities to the CONVERSATION table through greenDAO's AbstractDao, keyed by a
 * Long that SQLite assigns as the row id. createTable builds the table with a unique NODE_ID and
 * four single-column indexes. bindValues flattens an entity into an insert or update statement,
 * and the readEntity and readKey methods rebuild fields from a cursor row. Both directions convert
 * the same way: Boolean to 0 or 1, Date to epoch milliseconds and the jabber id list to a
 * serialized string, with null fields stored as SQL NULL and read back as null.
 */
package com.path.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.path.dao.mastersession.DaoSession;
import com.path.server.path.model2.Conversation;

import de.greenrobot.dao.AbstractDao;
import static de.greenrobot.dao.DbUtils.deserializeStringList;
import static de.greenrobot.dao.DbUtils.serializeStringList;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;
import java.util.List;

/**
 * DAO for table "CONVERSATION".
 */
public class ConversationDao extends AbstractDao<Conversation, Long> {

    public static final String TABLENAME = "CONVERSATION";

    public ConversationDao(DaoConfig config) {
        super(config);
    }
    
    public ConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix also goes into every CREATE INDEX below, so a repeat call with ifNotExists
        // true leaves an existing table and its indexes alone rather than failing at the first
        // index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's row id alias, so a row inserted with a null id
        // gets the next row id automatically. NODE_ID is UNIQUE, so a second row with the same
        // non-null nodeId makes the insert fail, while several NULL node ids are allowed.
        db.execSQL("CREATE TABLE " + constraint + "'CONVERSATION' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NODE_ID' TEXT UNIQUE ," + // 1: nodeId
                "'MUTE' INTEGER," + // 2: mute
                "'HIDDEN' INTEGER," + // 3: hidden
                "'UPDATED_MUTE' INTEGER," + // 4: updatedMute
                "'UPDATED_HIDDEN' INTEGER," + // 5: updatedHidden
                "'JABBER_IDS' TEXT," + // 6: jabberIds
                "'LAST_MESSAGE_ID' TEXT," + // 7: lastMessageId
                "'FIRST_MESSAGE_ID' TEXT," + // 8: firstMessageId
                "'LAST_MESSAGE_TIMESTAMP' INTEGER," + // 9: lastMessageTimestamp
                "'CLEAR_TIMESTAMP' INTEGER," + // 10: clearTimestamp
                "'CLEAR_TIMESTAMP_STRING' TEXT," + // 11: clearTimestampString
                "'LAST_MESSAGE_SUMMARY' TEXT," + // 12: lastMessageSummary
                "'LAST_UPDATED_ON_SERVER_STRING' TEXT," + // 13: lastUpdatedOnServerString
                "'LAST_RECEIVED_TIMESTAMP_FROM_SERVER' INTEGER," + // 14: lastReceivedTimestampFromServer
                "'LAST_RECEIVED_TIMESTAMP_FROM_SERVER_STRING' TEXT," + // 15: lastReceivedTimestampFromServerString
                "'LAST_SETTINGS_UPDATED_ON_SERVER_STRING' TEXT," + // 16: lastSettingsUpdatedOnServerString
                "'__RECORD_STATUS' INTEGER," + // 17: __recordStatus
                "'__METADATA_MAP' BLOB," + // 18: __metadataMap
                "'__LAST_MESSAGE_MAP' BLOB," + // 19: __lastMessageMap
                "'AGGREGATED_HIDDEN' INTEGER," + // 20: aggregatedHidden
                "'AGGREGATED_MUTE' INTEGER," + // 21: aggregatedMute
                "'IS_SENDER_KNOWN' INTEGER," + // 22: isSenderKnown
                "'FIRST_MESSAGE_JABBER_ID' TEXT," + // 23: firstMessageJabberId
                "'_ALL_PARTICIPANTS_USERS' INTEGER);"); // 24: _allParticipantsUsers
        // Each index covers one column: the message timestamp, the server-received timestamp and
        // the two aggregated flags.
        db.execSQL("CREATE INDEX " + constraint + "IDX_CONVERSATION_LAST_MESSAGE_TIMESTAMP_DESC ON CONVERSATION" +
                " (LAST_MESSAGE_TIMESTAMP);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CONVERSATION_LAST_RECEIVED_TIMESTAMP_FROM_SERVER_DESC ON CONVERSATION" +
                " (LAST_RECEIVED_TIMESTAMP_FROM_SERVER);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CONVERSATION_AGGREGATED_HIDDEN ON CONVERSATION" +
                " (AGGREGATED_HIDDEN);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CONVERSATION_AGGREGATED_MUTE ON CONVERSATION" +
                " (AGGREGATED_MUTE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping the table also drops the indexes created on it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONVERSATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Conversation entity) {
        // Bindings are cleared first because null fields are skipped below; their parameters must
        // read as NULL rather than keep values from the statement's earlier use.
        stmt.clearBindings();
        // Called before any getter, so any changes it makes to the entity are the values written.
        entity.onBeforeSave();
 
        // Parameter numbers run one above the Property ordinals; a null id is left unbound, so
        // SQLite assigns the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String nodeId = entity.getNodeId();
        if (nodeId != null) {
            stmt.bindString(2, nodeId);
        }
 
        Boolean mute = entity.getMute();
        if (mute != null) {
            // Booleans are stored as 1 for true and 0 for false; null stays unbound, so the column
            // keeps three states.
            stmt.bindLong(3, mute ? 1l: 0l);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindLong(4, hidden ? 1l: 0l);
        }
 
        Boolean updatedMute = entity.getUpdatedMute();
        if (updatedMute != null) {
            stmt.bindLong(5, updatedMute ? 1l: 0l);
        }
 
        Boolean updatedHidden = entity.getUpdatedHidden();
        if (updatedHidden != null) {
            stmt.bindLong(6, updatedHidden ? 1l: 0l);
        }
 
        List<String> jabberIds = entity.getJabberIds();
        if (jabberIds != null) {
            // The list is written as the single string that serializeStringList produces and is
            // read back with deserializeStringList; a null list stays NULL.
            stmt.bindString(7, serializeStringList(jabberIds));
        }
 
        String lastMessageId = entity.getLastMessageId();
        if (lastMessageId != null) {
            stmt.bindString(8, lastMessageId);
        }
 
        String firstMessageId = entity.getFirstMessageId();
        if (firstMessageId != null) {
            stmt.bindString(9, firstMessageId);
        }
 
        Date lastMessageTimestamp = entity.getLastMessageTimestamp();
        if (lastMessageTimestamp != null) {
            // Dates are stored as epoch milliseconds from getTime; for example, one second after
            // the epoch binds as 1000 and comes back through new Date(1000).
            stmt.bindLong(10, lastMessageTimestamp.getTime());
        }
 
        Date clearTimestamp = entity.getClearTimestamp();
        if (clearTimestamp != null) {
            stmt.bindLong(11, clearTimestamp.getTime());
        }
 
        String clearTimestampString = entity.getClearTimestampString();
        if (clearTimestampString != null) {
            // The String forms such as clearTimestampString are separate columns bound from their
            // own getters, not derived here from the matching Date.
            stmt.bindString(12, clearTimestampString);
        }
 
        String lastMessageSummary = entity.getLastMessageSummary();
        if (lastMessageSummary != null) {
            stmt.bindString(13, lastMessageSummary);
        }
 
        String lastUpdatedOnServerString = entity.getLastUpdatedOnServerString();
        if (lastUpdatedOnServerString != null) {
            stmt.bindString(14, lastUpdatedOnServerString);
        }
 
        Date lastReceivedTimestampFromServer = entity.getLastReceivedTimestampFromServer();
        if (lastReceivedTimestampFromServer != null) {
            stmt.bindLong(15, lastReceivedTimestampFromServer.getTime());
        }
 
        String lastReceivedTimestampFromServerString = entity.getLastReceivedTimestampFromServerString();
        if (lastReceivedTimestampFromServerString != null) {
            stmt.bindString(16, lastReceivedTimestampFromServerString);
        }
 
        String lastSettingsUpdatedOnServerString = entity.getLastSettingsUpdatedOnServerString();
        if (lastSettingsUpdatedOnServerString != null) {
            stmt.bindString(17, lastSettingsUpdatedOnServerString);
        }
 
        Integer __recordStatus = entity.get__recordStatus();
        if (__recordStatus != null) {
            // The Integer is widened to long for binding and is read back with getInt.
            stmt.bindLong(18, __recordStatus);
        }
 
        byte[] __metadataMap = entity.get__metadataMap();
        if (__metadataMap != null) {
            // Byte arrays are bound as BLOBs as they are, without interpretation.
            stmt.bindBlob(19, __metadataMap);
        }
 
        byte[] __lastMessageMap = entity.get__lastMessageMap();
        if (__lastMessageMap != null) {
            stmt.bindBlob(20, __lastMessageMap);
        }
 
        Boolean aggregatedHidden = entity.getAggregatedHidden();
        if (aggregatedHidden != null) {
            stmt.bindLong(21, aggregatedHidden ? 1l: 0l);
        }
 
        Boolean aggregatedMute = entity.getAggregatedMute();
        if (aggregatedMute != null) {
            stmt.bindLong(22, aggregatedMute ? 1l: 0l);
        }
 
        Boolean isSenderKnown = entity.getIsSenderKnown();
        if (isSenderKnown != null) {
            stmt.bindLong(23, isSenderKnown ? 1l: 0l);
        }
 
        String firstMessageJabberId = entity.getFirstMessageJabberId();
        if (firstMessageJabberId != null) {
            stmt.bindString(24, firstMessageJabberId);
        }
 
        Boolean _allParticipantsUsers = entity.get_allParticipantsUsers();
        if (_allParticipantsUsers != null) {
            // The last parameter, 25, matches ordinal 24; a new column must take the next position
            // here, in createTable and in both readEntity methods.
            stmt.bindLong(25, _allParticipantsUsers ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset is where this entity's first column sits in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Conversation readEntity(Cursor cursor, int offset) {
        // Each value comes from offset plus its ordinal, so with offset 2 the nodeId is read from
        // column 3. A boolean column reads true for any non-zero value, not just 1, and NULL
        // becomes null.
        Conversation entity = new Conversation(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nodeId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // mute
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // hidden
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // updatedMute
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // updatedHidden
            cursor.isNull(offset + 6) ? null : deserializeStringList(cursor.getString(offset + 6)), // jabberIds
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastMessageId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // firstMessageId
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // lastMessageTimestamp
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // clearTimestamp
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // clearTimestampString
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lastMessageSummary
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lastUpdatedOnServerString
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // lastReceivedTimestampFromServer
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // lastReceivedTimestampFromServerString
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // lastSettingsUpdatedOnServerString
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // __recordStatus
            cursor.isNull(offset + 18) ? null : cursor.getBlob(offset + 18), // __metadataMap
            cursor.isNull(offset + 19) ? null : cursor.getBlob(offset + 19), // __lastMessageMap
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // aggregatedHidden
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // aggregatedMute
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // isSenderKnown
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // firstMessageJabberId
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0 // _allParticipantsUsers
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Conversation entity, int offset) {
        // Refreshes an existing entity in place, replacing every field and writing null wherever
        // the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNodeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMute(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setHidden(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setUpdatedMute(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setUpdatedHidden(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setJabberIds(cursor.isNull(offset + 6) ? null : deserializeStringList(cursor.getString(offset + 6)));
        entity.setLastMessageId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFirstMessageId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastMessageTimestamp(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setClearTimestamp(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setClearTimestampString(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLastMessageSummary(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLastUpdatedOnServerString(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLastReceivedTimestampFromServer(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setLastReceivedTimestampFromServerString(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLastSettingsUpdatedOnServerString(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.set__recordStatus(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.set__metadataMap(cursor.isNull(offset + 18) ? null : cursor.getBlob(offset + 18));
        entity.set__lastMessageMap(cursor.isNull(offset + 19) ? null : cursor.getBlob(offset + 19));
        entity.setAggregatedHidden(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setAggregatedMute(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setIsSenderKnown(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setFirstMessageJabberId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.set_allParticipantsUsers(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Conversation entity, long rowId) {
        // SQLite's row id becomes the entity's id, since _id is the INTEGER PRIMARY KEY alias for
        // it; an entity inserted with a null id learns its generated key here, so rowId 42 sets id
        // to 42 and returns 42 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Conversation entity) {
        // A null entity returns a null key instead of throwing.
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

}
