/*
 * Maps City entities to rows of the CITY table through greenDAO's AbstractDao, keyed by a string
 * id that the entity carries itself rather than one the database generates. createTable and
 * dropTable manage the schema. bindValues writes an entity's eight fields into an insert or update
 * statement in column order. The readEntity and readKey methods turn a cursor row back into fields
 * at the same positions.
 */
package com.path.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.path.dao.mastersession.DaoSession;
import com.path.server.path.model2.City;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CITY".
 */
public class CityDao extends AbstractDao<City, String> {

    public static final String TABLENAME = "CITY";

    public CityDao(DaoConfig config) {
        super(config);
    }
    
    public CityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes into the index statement below, so a call with ifNotExists true on
        // an existing database skips both the table and the index rather than failing on the
        // second statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is NOT NULL, so an entity saved with a null id leaves parameter 1 unbound, binds
        // NULL and the insert fails.
        db.execSQL("CREATE TABLE " + constraint + "'CITY' (" +
                "'_id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'PROVINCE' TEXT," + // 2: province
                "'COUNTRY' TEXT," + // 3: country
                "'SEEN_IT_TOTAL' INTEGER," + // 4: seenItTotal
                "'__FRIEND_LEADER_BOARD' BLOB," + // 5: __friendLeaderBoard
                "'__GLOBAL_LEADER_BOARD' BLOB," + // 6: __globalLeaderBoard
                "'LOCAL_CREATED_NANOTIME' INTEGER);"); // 7: localCreatedNanotime
        // Indexes LOCAL_CREATED_NANOTIME so queries filtering or ordering by it need not scan the
        // whole table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_CITY_LOCAL_CREATED_NANOTIME ON CITY" +
                " (LOCAL_CREATED_NANOTIME);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, City entity) {
        // Clearing first matters because null fields are simply not bound below; their parameters
        // then read as NULL instead of keeping values from the statement's earlier use.
        stmt.clearBindings();
        // Runs before any getter, so whatever onBeforeSave changes on the entity is what gets
        // written.
        entity.onBeforeSave();
 
        // Parameter numbers are the Property ordinals plus one, since SQLite numbers parameters
        // from 1; id is ordinal 0 and binds at 1.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(3, province);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }
 
        Integer seenItTotal = entity.getSeenItTotal();
        if (seenItTotal != null) {
            // The Integer is widened to long for binding and comes back through getInt in
            // readEntity.
            stmt.bindLong(5, seenItTotal);
        }
 
        byte[] __friendLeaderBoard = entity.get__friendLeaderBoard();
        if (__friendLeaderBoard != null) {
            stmt.bindBlob(6, __friendLeaderBoard);
        }
 
        byte[] __globalLeaderBoard = entity.get__globalLeaderBoard();
        if (__globalLeaderBoard != null) {
            stmt.bindBlob(7, __globalLeaderBoard);
        }
 
        Long localCreatedNanotime = entity.getLocalCreatedNanotime();
        if (localCreatedNanotime != null) {
            stmt.bindLong(8, localCreatedNanotime);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset is where this entity's first column sits in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public City readEntity(Cursor cursor, int offset) {
        // Each value is read at offset plus its ordinal, with SQL NULL kept as Java null; for
        // example, with offset 4 the name comes from column 5.
        City entity = new City(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // province
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // country
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // seenItTotal
            cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5), // __friendLeaderBoard
            cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6), // __globalLeaderBoard
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // localCreatedNanotime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, City entity, int offset) {
        // Refreshes an existing entity in place, replacing every field and setting null wherever
        // the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProvince(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSeenItTotal(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.set__friendLeaderBoard(cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5));
        entity.set__globalLeaderBoard(cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6));
        entity.setLocalCreatedNanotime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(City entity, long rowId) {
        // The SQLite rowId is not the key here; the string id the entity already carries is
        // returned unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(City entity) {
        // A null entity yields a null key instead of a NullPointerException.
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
