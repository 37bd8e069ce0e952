/*
 * Maps ObjectCache entries to rows of the OBJECT_CACHE table through greenDAO's AbstractDao.
 * bindValues writes the four fields into a prepared statement at indexes 1 to 4, and readEntity
 * reads them back from cursor offsets 0 to 3. Entries are keyed by a caller-supplied String, so
 * the key must be set before inserting and is never taken from the rowid. The payload is stored
 * and loaded as raw bytes.
 */
package com.path.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.path.dao.mastersession.DaoSession;
import com.path.server.path.model2.ObjectCache;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "OBJECT_CACHE", with one column for each property of ObjectCache.
 */
public class ObjectCacheDao extends AbstractDao<ObjectCache, String> {

    public static final String TABLENAME = "OBJECT_CACHE";

    public ObjectCacheDao(DaoConfig config) {
        super(config);
    }

    public ObjectCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the create does nothing when OBJECT_CACHE already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'OBJECT_CACHE' (" +
                "'_id' TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "'__OBJ' BLOB ," + // 1: __obj
                "'CREATED_AT_NS' INTEGER ," + // 2: createdAtNs
                "'UPDATED_AT_NS' INTEGER);"); // 3: updatedAtNs
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'OBJECT_CACHE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ObjectCache entity) {
        // Cleared so that a null field skipped below stays NULL instead of keeping a value bound
        // for an earlier entity on this reused statement.
        stmt.clearBindings();
        entity.onBeforeSave();
        String vKey = entity.getKey();
        // A null key leaves index 1 NULL, which the NOT NULL primary key rejects.
        if (vKey != null) {
            stmt.bindString(1, vKey);
        }
        byte[] vObj = entity.get__obj();
        if (vObj != null) {
            stmt.bindBlob(2, vObj);
        }
        Long vCreatedAtNs = entity.getCreatedAtNs();
        if (vCreatedAtNs != null) {
            stmt.bindLong(3, vCreatedAtNs);
        }
        Long vUpdatedAtNs = entity.getUpdatedAtNs();
        if (vUpdatedAtNs != null) {
            stmt.bindLong(4, vUpdatedAtNs);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it is read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ObjectCache readEntity(Cursor cursor, int offset) {
        ObjectCache entity = new ObjectCache();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ObjectCache entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.set__obj(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
        entity.setCreatedAtNs(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUpdatedAtNs(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected String updateKeyAfterInsert(ObjectCache entity, long rowId) {
        // rowId is unused; the text key was set by the caller and is returned unchanged.
        return entity.getKey();
    }

    @Override
    public String getKey(ObjectCache entity) {
        return entity != null ? entity.getKey() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
