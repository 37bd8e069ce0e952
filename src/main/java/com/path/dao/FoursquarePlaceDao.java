/*
 * Persists place entities in a FOURSQUARE_PLACE table keyed by a text id, bridging entity fields
 * and SQLite rows for the greenDAO base class. createTable builds the 25-column table plus four
 * indexes, and dropTable removes it. bindValues writes an entity into an insert or update
 * statement, while readKey and the two readEntity methods rebuild keys and entities from a cursor
 * row. Booleans are stored as integers, floats as REAL and the underscore-prefixed byte arrays as
 * BLOBs. Every method relies on one shared column order, so the schema, Properties ordinals, bind
 * indexes and cursor offsets must change together.
 */
package com.path.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.path.dao.mastersession.DaoSession;
import com.path.server.path.model2.FoursquarePlace;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
  * DAO for table FOURSQUARE_PLACE.
  */
public class FoursquarePlaceDao extends AbstractDao<FoursquarePlace, String> {

    /**
     * Matches the quoted table name in the DDL below and the unquoted name used in the index
     * statements.
     */
    public static final String TABLENAME = "FOURSQUARE_PLACE";


    public FoursquarePlaceDao(DaoConfig config) {
        super(config);
    }
    
    public FoursquarePlaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, the prefix also guards each of the four CREATE INDEX statements, so rerunning
        // on an existing schema succeeds.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines ordinals 0 to 24, which Properties, bindValues and both
        // readers depend on.
        db.execSQL("CREATE TABLE " + constraint + "'FOURSQUARE_PLACE' (" + //
                "'_id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'JABBER_ID' TEXT," + // 1: jabberId
                "'NAME' TEXT," + // 2: name
                "'ADDRESS' TEXT," + // 3: address
                "'PHONE' TEXT," + // 4: phone
                "'FORMATTED_ADDRESS' TEXT," + // 5: formattedAddress
                "'FORMATTED_PHONE' TEXT," + // 6: formattedPhone
                "'IS_MESSAGEABLE' INTEGER," + // 7: isMessageable
                "'CATEGORY_NAME' TEXT," + // 8: categoryName
                "'__CATEGORY_ICON' BLOB," + // 9: __categoryIcon
                "'LAT' REAL," + // 10: lat
                "'LNG' REAL," + // 11: lng
                "'SEEN_IT_TOTAL' INTEGER," + // 12: seenItTotal
                "'PREFERRED' INTEGER," + // 13: preferred
                "'LOCAL_CREATED_NANOTIME' INTEGER," + // 14: localCreatedNanotime
                "'__FRIEND_LEADER_BOARD' BLOB," + // 15: __friendLeaderBoard
                "'__GLOBAL_LEADER_BOARD' BLOB," + // 16: __globalLeaderBoard
                "'__RECORD_STATUS' INTEGER," + // 17: __recordStatus
                "'LAST_REQUEST_ID' TEXT," + // 18: lastRequestId
                "'FROM_FEED' INTEGER," + // 19: fromFeed
                "'__HOURS' BLOB," + // 20: __hours
                "'TIME_ZONE' TEXT," + // 21: timeZone
                "'HOURS_FETCHED' INTEGER," + // 22: hoursFetched
                "'PATH_ONLY' INTEGER," + // 23: pathOnly
                "'SAMPLE_QUESTION' TEXT);"); // 24: sampleQuestion
        // JABBER_ID, the two coordinates and LOCAL_CREATED_NANOTIME are indexed; LAT and LNG get
        // separate single-column indexes rather than one composite index.
        db.execSQL("CREATE INDEX " + constraint + "IDX_FOURSQUARE_PLACE_JABBER_ID ON FOURSQUARE_PLACE" +
                " (JABBER_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_FOURSQUARE_PLACE_LAT ON FOURSQUARE_PLACE" +
                " (LAT);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_FOURSQUARE_PLACE_LNG ON FOURSQUARE_PLACE" +
                " (LNG);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_FOURSQUARE_PLACE_LOCAL_CREATED_NANOTIME ON FOURSQUARE_PLACE" +
                " (LOCAL_CREATED_NANOTIME);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Only the table is named, because SQLite drops a table's indexes along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FOURSQUARE_PLACE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FoursquarePlace entity) {
        // A reused statement would otherwise keep an earlier entity's value at any index skipped
        // below for a null field. After clearing, skipped indexes insert as NULL.
        stmt.clearBindings();
 
        // Called before any getter, so any changes it makes to the entity are the values that get
        // bound.
        entity.onBeforeSave();
        String id = entity.getId();
        // With a null id nothing is bound at index 1, and the NOT NULL primary key makes the
        // insert fail.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String jabberId = entity.getJabberId();
        if (jabberId != null) {
            stmt.bindString(2, jabberId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        String formattedAddress = entity.getFormattedAddress();
        if (formattedAddress != null) {
            stmt.bindString(6, formattedAddress);
        }
 
        String formattedPhone = entity.getFormattedPhone();
        if (formattedPhone != null) {
            stmt.bindString(7, formattedPhone);
        }
 
        Boolean isMessageable = entity.getIsMessageable();
        if (isMessageable != null) {
            // Booleans are written as 1 or 0, so true at index 8 becomes 1 in IS_MESSAGEABLE. A
            // null leaves the column NULL, so all three states are kept.
            stmt.bindLong(8, isMessageable ? 1l: 0l);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(9, categoryName);
        }
 
        byte[] __categoryIcon = entity.get__categoryIcon();
        if (__categoryIcon != null) {
            // The array is handed to SQLite as a BLOB. An empty array is not null, so it is bound
            // rather than left NULL.
            stmt.bindBlob(10, __categoryIcon);
        }
 
        Float lat = entity.getLat();
        if (lat != null) {
            // Widening the Float to double is exact, and reading back narrows with getFloat, so a
            // value written from a Float reads back unchanged.
            stmt.bindDouble(11, lat);
        }
 
        Float lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(12, lng);
        }
 
        Integer seenItTotal = entity.getSeenItTotal();
        if (seenItTotal != null) {
            // The Integer widens to long for binding; getInt narrows it back on read.
            stmt.bindLong(13, seenItTotal);
        }
 
        Boolean preferred = entity.getPreferred();
        if (preferred != null) {
            stmt.bindLong(14, preferred ? 1l: 0l);
        }
 
        Long localCreatedNanotime = entity.getLocalCreatedNanotime();
        if (localCreatedNanotime != null) {
            // Longs bind without conversion, so the full 64-bit range of the creation value is
            // kept.
            stmt.bindLong(15, localCreatedNanotime);
        }
 
        byte[] __friendLeaderBoard = entity.get__friendLeaderBoard();
        if (__friendLeaderBoard != null) {
            stmt.bindBlob(16, __friendLeaderBoard);
        }
 
        byte[] __globalLeaderBoard = entity.get__globalLeaderBoard();
        if (__globalLeaderBoard != null) {
            stmt.bindBlob(17, __globalLeaderBoard);
        }
 
        Integer __recordStatus = entity.get__recordStatus();
        if (__recordStatus != null) {
            stmt.bindLong(18, __recordStatus);
        }
 
        String lastRequestId = entity.getLastRequestId();
        if (lastRequestId != null) {
            stmt.bindString(19, lastRequestId);
        }
 
        Boolean fromFeed = entity.getFromFeed();
        if (fromFeed != null) {
            stmt.bindLong(20, fromFeed ? 1l: 0l);
        }
 
        byte[] __hours = entity.get__hours();
        if (__hours != null) {
            stmt.bindBlob(21, __hours);
        }
 
        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(22, timeZone);
        }
 
        Boolean hoursFetched = entity.getHoursFetched();
        if (hoursFetched != null) {
            stmt.bindLong(23, hoursFetched ? 1l: 0l);
        }
 
        Boolean pathOnly = entity.getPathOnly();
        if (pathOnly != null) {
            stmt.bindLong(24, pathOnly ? 1l: 0l);
        }
 
        String sampleQuestion = entity.getSampleQuestion();
        if (sampleQuestion != null) {
            // sampleQuestion is the 25th parameter, matching column 24 of the table.
            stmt.bindString(25, sampleQuestion);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the cursor: with offset 0 the id is
        // column 0, and with offset 10 it is column 10.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FoursquarePlace readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which mirrors the column order, and
        // a NULL column becomes a null wrapper instead of 0, false or an empty string. Boolean
        // columns are read with getShort and tested with != 0, so a stored 1 or 2 gives true, 0
        // gives false and NULL gives null. Blobs come back as byte arrays without decoding. lat
        // and lng are narrowed from the stored double with getFloat, and longs use getLong so the
        // full 64-bit value returns.
        FoursquarePlace entity = new FoursquarePlace( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jabberId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // formattedAddress
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // formattedPhone
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isMessageable
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // categoryName
            cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9), // __categoryIcon
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // lat
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // lng
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // seenItTotal
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // preferred
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // localCreatedNanotime
            cursor.isNull(offset + 15) ? null : cursor.getBlob(offset + 15), // __friendLeaderBoard
            cursor.isNull(offset + 16) ? null : cursor.getBlob(offset + 16), // __globalLeaderBoard
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // __recordStatus
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // lastRequestId
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // fromFeed
            cursor.isNull(offset + 20) ? null : cursor.getBlob(offset + 20), // __hours
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // timeZone
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // hoursFetched
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // pathOnly
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // sampleQuestion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FoursquarePlace entity, int offset) {
        // Overwrites every field of an existing instance in the same column order, including
        // setting fields to null for NULL columns, so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setJabberId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFormattedAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFormattedPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Uses the same nonzero-is-true rule as the constructor path, so both readers agree.
        entity.setIsMessageable(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setCategoryName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.set__categoryIcon(cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9));
        // lat is narrowed from the stored double; because it was written from a Float, the value
        // comes back exact.
        entity.setLat(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setLng(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setSeenItTotal(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setPreferred(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setLocalCreatedNanotime(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.set__friendLeaderBoard(cursor.isNull(offset + 15) ? null : cursor.getBlob(offset + 15));
        entity.set__globalLeaderBoard(cursor.isNull(offset + 16) ? null : cursor.getBlob(offset + 16));
        entity.set__recordStatus(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setLastRequestId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFromFeed(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.set__hours(cursor.isNull(offset + 20) ? null : cursor.getBlob(offset + 20));
        entity.setTimeZone(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setHoursFetched(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setPathOnly(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        // sampleQuestion at offset 24 is the last column. A 26th column must be appended here, in
        // the constructor call and in bindValues at index 26.
        entity.setSampleQuestion(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(FoursquarePlace entity, long rowId) {
        // The rowId from SQLite is ignored because the key is the text id already on the entity,
        // so insert never assigns a key.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(FoursquarePlace entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that entities may be updated in place, which the
        // three-argument readEntity supports through setters.
        return true;
    }
    
}
