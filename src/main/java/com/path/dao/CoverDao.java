/*
 * Stores Cover entities in a COVER table with a text primary key and reads them back through the
 * greenDAO base class. createTable and dropTable manage the schema. bindValues turns an entity
 * into statement parameters, and readKey and the two readEntity methods turn cursor rows back into
 * keys and entities. All of them assume the same eight-column order, so adding or moving a column
 * means changing the schema, the Properties ordinals, every bind index and every cursor offset
 * together.
 */
package com.path.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.path.dao.mastersession.DaoSession;
import com.path.server.path.model2.Cover;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
  * DAO for table COVER.
  */
public class CoverDao extends AbstractDao<Cover, String> {

    public static final String TABLENAME = "COVER";


    public CoverDao(DaoConfig config) {
        super(config);
    }
    
    public CoverDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is reused for both indexes, so passing true lets the whole call succeed
        // on a schema that already exists instead of failing at the first CREATE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'COVER' (" + //
                "'_id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'SMALL_URL' TEXT," + // 1: smallUrl
                "'MEDIUM_URL' TEXT," + // 2: mediumUrl
                "'COMMON_FRIENDS' INTEGER," + // 3: commonFriends
                "'TOTAL_MOMENTS' INTEGER," + // 4: totalMoments
                "'__STATE' INTEGER," + // 5: __state
                "'LOCAL_CREATED_NANOTIME' INTEGER," + // 6: localCreatedNanotime
                "'LOCAL_UPDATED_MILLIS' INTEGER);"); // 7: localUpdatedMillis
        // Each timestamp column gets its own single-column index; SQLite drops these along with
        // the table, so dropTable needs no separate statements.
        db.execSQL("CREATE INDEX " + constraint + "IDX_COVER_LOCAL_CREATED_NANOTIME ON COVER" +
                " (LOCAL_CREATED_NANOTIME);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_COVER_LOCAL_UPDATED_MILLIS ON COVER" +
                " (LOCAL_UPDATED_MILLIS);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COVER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Cover entity) {
        // Clearing first matters because the base class can reuse one compiled statement. Without
        // it, a parameter skipped below for a null field would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        // Getters are read only after this hook, so whatever it changes on the entity is what gets
        // written.
        entity.onBeforeSave();
        String id = entity.getId();
        // A null id leaves parameter 1 unbound, which the NOT NULL primary key then rejects on
        // insert.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String smallUrl = entity.getSmallUrl();
        if (smallUrl != null) {
            stmt.bindString(2, smallUrl);
        }
 
        String mediumUrl = entity.getMediumUrl();
        if (mediumUrl != null) {
            stmt.bindString(3, mediumUrl);
        }
 
        Integer commonFriends = entity.getCommonFriends();
        if (commonFriends != null) {
            // The Integer widens to long for binding; the readers narrow it back with getInt.
            stmt.bindLong(4, commonFriends);
        }
 
        Integer totalMoments = entity.getTotalMoments();
        if (totalMoments != null) {
            stmt.bindLong(5, totalMoments);
        }
 
        Integer __state = entity.get__state();
        if (__state != null) {
            stmt.bindLong(6, __state);
        }
 
        Long localCreatedNanotime = entity.getLocalCreatedNanotime();
        if (localCreatedNanotime != null) {
            stmt.bindLong(7, localCreatedNanotime);
        }
 
        Long localUpdatedMillis = entity.getLocalUpdatedMillis();
        if (localUpdatedMillis != null) {
            stmt.bindLong(8, localUpdatedMillis);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 3 the key is
        // column 3 and smallUrl is column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Cover readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which mirrors the column order. Each
        // NULL column becomes a null wrapper instead of 0 or an empty string, so absent values
        // survive a round trip.
        Cover entity = new Cover( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // smallUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mediumUrl
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // commonFriends
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // totalMoments
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // __state
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // localCreatedNanotime
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // localUpdatedMillis
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Cover entity, int offset) {
        // Fills an existing instance in the same column order, setting fields to null for NULL
        // columns, so a caller can refresh an instance instead of building a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSmallUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMediumUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCommonFriends(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTotalMoments(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.set__state(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLocalCreatedNanotime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setLocalUpdatedMillis(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Cover entity, long rowId) {
        // The SQLite rowId is ignored because the key is the text id the entity already carries,
        // so insert leaves the key unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Cover entity) {
        // A null entity yields a null key rather than an exception.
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
