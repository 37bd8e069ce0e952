/*
 * Maps MessageUpdate entities to and from rows of the MESSAGE_UPDATE table through greenDAO's
 * AbstractDao, which calls these hooks while inserting, updating and loading. On write, bindValues
 * fills a prepared statement column by column. On read, readEntity copies cursor columns back into
 * an entity. Both follow the ordinal order of MessageUpdateDao$Properties and the createTable
 * column list, so all three must change together. The key is a nullable Long that SQLite assigns
 * on insert, and updateKeyAfterInsert copies it back to the entity.
 */
package com.path.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.path.dao.mastersession.DaoSession;
import com.path.server.path.model2.MessageUpdate;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_UPDATE", with one column for each property of MessageUpdate.
 */
public class MessageUpdateDao extends AbstractDao<MessageUpdate, Long> {

    public static final String TABLENAME = "MESSAGE_UPDATE";

    public MessageUpdateDao(DaoConfig config) {
        super(config);
    }

    public MessageUpdateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE_UPDATE' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NODE_ID' TEXT ," + // 1: nodeId
                "'CONV_ID' INTEGER ," + // 2: convId
                "'MESSAGE_ID' TEXT ," + // 3: messageId
                "'__PATH_MESSAGE' BLOB ," + // 4: __pathMessage
                "'LOCAL_CREATED_NANOTIME' INTEGER ," + // 5: localCreatedNanotime
                "'__RECORD_STATUS' INTEGER);"); // 6: __recordStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MESSAGE_UPDATE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageUpdate entity) {
        // The statement is reused, so old bindings are cleared first. A field that is null here is
        // skipped below and stays NULL instead of keeping the value bound for the previous entity.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever the entity sets up in this call is what gets
        // stored.
        entity.onBeforeSave();
        Long vId = entity.getId();
        // A null id leaves parameter 1 NULL, which for an INTEGER PRIMARY KEY lets SQLite pick a
        // new rowid on insert.
        if (vId != null) {
            stmt.bindLong(1, vId);
        }
        String vNodeId = entity.getNodeId();
        if (vNodeId != null) {
            stmt.bindString(2, vNodeId);
        }
        Long vConvId = entity.getConvId();
        if (vConvId != null) {
            stmt.bindLong(3, vConvId);
        }
        String vMessageId = entity.getMessageId();
        if (vMessageId != null) {
            stmt.bindString(4, vMessageId);
        }
        byte[] vPathMessage = entity.get__pathMessage();
        if (vPathMessage != null) {
            stmt.bindBlob(5, vPathMessage);
        }
        Long vLocalCreatedNanotime = entity.getLocalCreatedNanotime();
        if (vLocalCreatedNanotime != null) {
            stmt.bindLong(6, vLocalCreatedNanotime);
        }
        Integer vRecordStatus = entity.get__recordStatus();
        if (vRecordStatus != null) {
            // The Integer status widens to long here and is narrowed back with getInt in
            // readEntity.
            stmt.bindLong(7, vRecordStatus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key sits at offset
        // + 0; with offset 3 it reads column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageUpdate readEntity(Cursor cursor, int offset) {
        MessageUpdate entity = new MessageUpdate();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageUpdate entity, int offset) {
        // Each column is checked with isNull first because the primitive getters cannot return
        // null, and an absent value must stay null on the entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNodeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConvId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMessageId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.set__pathMessage(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
        entity.setLocalCreatedNanotime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.set__recordStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(MessageUpdate entity, long rowId) {
        // '_id' INTEGER PRIMARY KEY is SQLite's rowid alias, so the rowId returned by the insert
        // is the key and is written back into the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageUpdate entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows existing MESSAGE_UPDATE rows to be updated.
        return true;
    }
}
