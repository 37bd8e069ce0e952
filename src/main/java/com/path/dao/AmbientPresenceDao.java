/*
 * Maps AmbientPresence objects to rows of the AMBIENT_PRESENCE SQLite table for greenDAO's
 * AbstractDao, which drives inserts, loads and key lookups through the hooks overridden here.
 * createTable and dropTable manage the schema. bindValues writes an entity's eleven fields into a
 * prepared statement, and the two readEntity forms rebuild an entity from a cursor row in the same
 * column order. The key is a nullable Long kept in an INTEGER PRIMARY KEY column, so an entity
 * saved without an id gets one from SQLite, and updateKeyAfterInsert copies it back onto the
 * entity.
 */
package com.path.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.path.dao.mastersession.DaoSession;
import com.path.server.path.model2.AmbientPresence;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import java.util.Date;

/**
 * DAO for table "AMBIENT_PRESENCE", with one column for each property of AmbientPresence.
 */
public class AmbientPresenceDao extends AbstractDao<AmbientPresence, Long> {

    /**
     * Must equal the table name quoted in createTable and dropTable; those statements spell the
     * name out instead of using this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "AMBIENT_PRESENCE";

    public AmbientPresenceDao(DaoConfig config) {
        super(config);
    }

    public AmbientPresenceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement leaves an existing table untouched; with false, a
        // second call fails because the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // In SQLite a column declared INTEGER PRIMARY KEY is the rowid, so _id is filled in
        // automatically when an insert binds NULL to it. Each trailing comment gives the
        // zero-based cursor column; bindValues uses that index plus one.
        db.execSQL("CREATE TABLE " + constraint + "'AMBIENT_PRESENCE' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'FROM_JABBER_ID' TEXT ," + // 1: fromJabberId
                "'PRIORITY' INTEGER ," + // 2: priority
                "'SERVER_TIME' INTEGER ," + // 3: serverTime
                "'CREATED_AT_SERVER_TIME' INTEGER ," + // 4: createdAtServerTime
                "'EXPIRES_AT_SERVER_TIME' INTEGER ," + // 5: expiresAtServerTime
                "'SERVER_TIME_DELTA' INTEGER ," + // 6: serverTimeDelta
                "'CREATED_AT_LOCAL_TIME' INTEGER ," + // 7: createdAtLocalTime
                "'EXPIRES_AT_LOCAL_TIME' INTEGER ," + // 8: expiresAtLocalTime
                "'__TYPE' INTEGER ," + // 9: __type
                "'__PAYLOAD' BLOB);"); // 10: __payload
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AMBIENT_PRESENCE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AmbientPresence entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Without clearing, a null field would silently keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever the entity sets up in this hook is what gets
        // stored.
        entity.onBeforeSave();
        Long vId = entity.getId();
        // A null id leaves parameter 1 as NULL, and SQLite then picks the next rowid; see
        // updateKeyAfterInsert.
        if (vId != null) {
            stmt.bindLong(1, vId);
        }
        String vFromJabberId = entity.getFromJabberId();
        if (vFromJabberId != null) {
            stmt.bindString(2, vFromJabberId);
        }
        Integer vPriority = entity.getPriority();
        if (vPriority != null) {
            stmt.bindLong(3, vPriority);
        }
        Date vServerTime = entity.getServerTime();
        if (vServerTime != null) {
            // Dates are stored as epoch milliseconds from getTime(). A Date one second after the
            // epoch is saved as 1000, and readEntity rebuilds it with new Date(1000).
            stmt.bindLong(4, vServerTime.getTime());
        }
        Date vCreatedAtServerTime = entity.getCreatedAtServerTime();
        if (vCreatedAtServerTime != null) {
            stmt.bindLong(5, vCreatedAtServerTime.getTime());
        }
        Date vExpiresAtServerTime = entity.getExpiresAtServerTime();
        if (vExpiresAtServerTime != null) {
            stmt.bindLong(6, vExpiresAtServerTime.getTime());
        }
        Long vServerTimeDelta = entity.getServerTimeDelta();
        if (vServerTimeDelta != null) {
            stmt.bindLong(7, vServerTimeDelta);
        }
        Date vCreatedAtLocalTime = entity.getCreatedAtLocalTime();
        if (vCreatedAtLocalTime != null) {
            stmt.bindLong(8, vCreatedAtLocalTime.getTime());
        }
        Date vExpiresAtLocalTime = entity.getExpiresAtLocalTime();
        if (vExpiresAtLocalTime != null) {
            stmt.bindLong(9, vExpiresAtLocalTime.getTime());
        }
        Integer vType = entity.get__type();
        if (vType != null) {
            stmt.bindLong(10, vType);
        }
        byte[] vPayload = entity.get__payload();
        if (vPayload != null) {
            // The byte array is stored unchanged as a BLOB; nothing here interprets its contents.
            stmt.bindBlob(11, vPayload);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the entity's columns; a NULL there yields a null key rather than
        // a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AmbientPresence readEntity(Cursor cursor, int offset) {
        AmbientPresence entity = new AmbientPresence();
        // Delegates to the three-argument form so that both read paths share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AmbientPresence entity, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same mapping can
        // read a row that has other columns ahead of it; field n is at offset + n. Every field is
        // assigned, so a NULL column clears any value already on the entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFromJabberId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPriority(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        // Reverses bindLong(getTime()): the stored milliseconds become a new Date.
        entity.setServerTime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setCreatedAtServerTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setExpiresAtServerTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setServerTimeDelta(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCreatedAtLocalTime(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setExpiresAtLocalTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.set__type(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.set__payload(cursor.isNull(offset + 10) ? null : cursor.getBlob(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(AmbientPresence entity, long rowId) {
        // rowId is the rowid SQLite assigned on insert. Because _id aliases the rowid, it is the
        // entity's key, so it is written back to the entity and returned to AbstractDao.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AmbientPresence entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Always true, telling AbstractDao that AmbientPresence objects may be changed in place,
        // as the three-argument readEntity does by overwriting every field.
        return true;
    }
}
