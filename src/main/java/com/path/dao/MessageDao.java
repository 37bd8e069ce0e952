/*
 * Maps Message objects to the MESSAGE table for greenDAO's AbstractDao, which calls bindValues
 * when writing a Message and readEntity when loading one from a cursor. The key is the string id
 * in the TEXT NOT NULL _id column, supplied by the caller rather than by SQLite. Of the fifteen
 * fields, the timestamp is stored as epoch milliseconds, the read, mine and contentPlayed flags as
 * 0/1 integers, and the payload and read-receipt map as raw BLOBs. The column order in
 * createTable, the bind positions and the cursor offsets must stay in step.
 */
package com.path.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.path.dao.mastersession.DaoSession;
import com.path.server.path.model2.Message;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import java.util.Date;

/**
 * DAO for table "MESSAGE", with one column for each property of Message.
 */
public class MessageDao extends AbstractDao<Message, String> {

    /**
     * Must equal the name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "MESSAGE";

    public MessageDao(DaoConfig config) {
        super(config);
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A Message without an id cannot be inserted because _id is NOT NULL. TIMESTAMP is an
        // INTEGER of milliseconds, while TIMESTAMP_STRING is a separate TEXT column that nothing
        // here derives from it.
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE' (" +
                "'_id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'FROM_JABBER_ID' TEXT ," + // 1: fromJabberId
                "'__RECORD_STATUS' INTEGER ," + // 2: __recordStatus
                "'CONV_ID' INTEGER ," + // 3: convId
                "'__PAYLOAD' BLOB ," + // 4: __payload
                "'__EXTENSION_TYPE' INTEGER ," + // 5: __extensionType
                "'READ' INTEGER ," + // 6: read
                "'LOCATION' TEXT ," + // 7: location
                "'CITY' TEXT ," + // 8: city
                "'TIMESTAMP' INTEGER ," + // 9: timestamp
                "'TIMESTAMP_STRING' TEXT ," + // 10: timestampString
                "'CACHED_WHO_READ_STRING' TEXT ," + // 11: cachedWhoReadString
                "'__READ_RECEIPT_MAP' BLOB ," + // 12: __readReceiptMap
                "'MINE' INTEGER ," + // 13: mine
                "'CONTENT_PLAYED' INTEGER);"); // 14: contentPlayed
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MESSAGE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // The statement is reused, and null fields below are skipped instead of bound, so without
        // clearing, an earlier Message's values would fill those columns.
        stmt.clearBindings();
        // Runs before the getters are read, so any values the entity prepares in this hook are the
        // ones bound.
        entity.onBeforeSave();
        String vId = entity.getId();
        if (vId != null) {
            stmt.bindString(1, vId);
        }
        String vFromJabberId = entity.getFromJabberId();
        if (vFromJabberId != null) {
            stmt.bindString(2, vFromJabberId);
        }
        Integer vRecordStatus = entity.get__recordStatus();
        if (vRecordStatus != null) {
            stmt.bindLong(3, vRecordStatus);
        }
        Long vConvId = entity.getConvId();
        if (vConvId != null) {
            // convId is stored as a plain INTEGER; createTable declares no foreign key for it.
            stmt.bindLong(4, vConvId);
        }
        byte[] vPayload = entity.get__payload();
        if (vPayload != null) {
            stmt.bindBlob(5, vPayload);
        }
        Integer vExtensionType = entity.get__extensionType();
        if (vExtensionType != null) {
            stmt.bindLong(6, vExtensionType);
        }
        Boolean vRead = entity.getRead();
        if (vRead != null) {
            // Flags are bound as 1 for true and 0 for false; the same applies to mine and
            // contentPlayed below.
            stmt.bindLong(7, vRead ? 1l : 0l);
        }
        String vLocation = entity.getLocation();
        if (vLocation != null) {
            stmt.bindString(8, vLocation);
        }
        String vCity = entity.getCity();
        if (vCity != null) {
            stmt.bindString(9, vCity);
        }
        Date vTimestamp = entity.getTimestamp();
        if (vTimestamp != null) {
            // Stored as milliseconds: a Date 1.5 seconds after the epoch becomes 1500.
            stmt.bindLong(10, vTimestamp.getTime());
        }
        String vTimestampString = entity.getTimestampString();
        if (vTimestampString != null) {
            stmt.bindString(11, vTimestampString);
        }
        String vCachedWhoReadString = entity.getCachedWhoReadString();
        if (vCachedWhoReadString != null) {
            stmt.bindString(12, vCachedWhoReadString);
        }
        byte[] vReadReceiptMap = entity.get__readReceiptMap();
        if (vReadReceiptMap != null) {
            // The byte array is bound unchanged; its format is not handled here.
            stmt.bindBlob(13, vReadReceiptMap);
        }
        Boolean vMine = entity.getMine();
        if (vMine != null) {
            stmt.bindLong(14, vMine ? 1l : 0l);
        }
        Boolean vContentPlayed = entity.getContentPlayed();
        if (vContentPlayed != null) {
            stmt.bindLong(15, vContentPlayed ? 1l : 0l);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0; a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Message readEntity(Cursor cursor, int offset) {
        Message entity = new Message();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Column n of this entity is at offset + n. Every setter runs, so NULL columns overwrite
        // existing values with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFromJabberId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.set__recordStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setConvId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.set__payload(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
        entity.set__extensionType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setRead(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLocation(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCity(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Turns the stored milliseconds back into a Date, reversing getTime() in bindValues.
        entity.setTimestamp(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setTimestampString(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCachedWhoReadString(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.set__readReceiptMap(cursor.isNull(offset + 12) ? null : cursor.getBlob(offset + 12));
        entity.setMine(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        // A NULL column stays null instead of becoming false; any non-zero value reads as true.
        entity.setContentPlayed(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
    }

    @Override
    protected String updateKeyAfterInsert(Message entity, long rowId) {
        // rowId is ignored because the key is the string id already stored by the insert.
        return entity.getId();
    }

    @Override
    public String getKey(Message entity) {
        // A null entity yields a null key rather than throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Always true, so an existing Message may be refilled in place by the three-argument
        // readEntity.
        return true;
    }
}
