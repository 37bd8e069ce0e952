/*
 * Stores Tv objects in a sixteen-column SQLite table keyed by a text id, using greenDAO's
 * AbstractDao. The key is not the first column: a creation-time column comes first, so the key
 * binds at index 2 and readKey reads offset + 1. bindValues, readEntity and TvDao$Properties
 * follow the column order of createTable, and a null field is stored as NULL and read back as
 * null.
 */
package com.path.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.path.dao.mastersession.DaoSession;
import com.path.server.path.model2.Tv;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TV", with one column for each property of Tv.
 */
public class TvDao extends AbstractDao<Tv, String> {

    public static final String TABLENAME = "TV";

    public TvDao(DaoConfig config) {
        super(config);
    }

    public TvDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SQLite allows the primary key in any position, so _id sits second here. Only _id is NOT
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "'TV' (" +
                "'LOCAL_CREATED_TIME_MILLIS' INTEGER ," + // 0: localCreatedTimeMillis
                "'_id' TEXT PRIMARY KEY NOT NULL ," + // 1: id
                "'ITUNES_ID' TEXT ," + // 2: itunesId
                "'SHOW_NAME' TEXT ," + // 3: showName
                "'THUMBNAIL_URL' TEXT ," + // 4: thumbnailUrl
                "'LARGEST_THUMBNAIL_URL' TEXT ," + // 5: largestThumbnailUrl
                "'SEASON_NUMBER' TEXT ," + // 6: seasonNumber
                "'DESCRIPTION' TEXT ," + // 7: description
                "'TYPE' TEXT ," + // 8: type
                "'SEASON_NAME' TEXT ," + // 9: seasonName
                "'SEASON_URL' TEXT ," + // 10: seasonUrl
                "'RATED' TEXT ," + // 11: rated
                "'COUNTRY_CODE' TEXT ," + // 12: countryCode
                "'GENRE' TEXT ," + // 13: genre
                "'YEAR' TEXT ," + // 14: year
                "'FROM_FEED' INTEGER);"); // 15: fromFeed
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, execSQL throws when the table is absent.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TV'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Tv entity) {
        // A null field below is skipped, not bound. Clearing first makes its slot NULL instead of
        // a value left from an earlier bind.
        stmt.clearBindings();
        // Called before the getters, so the row reflects anything the entity updates in this hook.
        entity.onBeforeSave();
        Long vLocalCreatedTimeMillis = entity.getLocalCreatedTimeMillis();
        if (vLocalCreatedTimeMillis != null) {
            // Slot 1 holds the creation time, not the key.
            stmt.bindLong(1, vLocalCreatedTimeMillis);
        }
        String vId = entity.getId();
        if (vId != null) {
            // If the id is null, slot 2 stays NULL and the NOT NULL primary key rejects the row.
            stmt.bindString(2, vId);
        }
        String vItunesId = entity.getItunesId();
        if (vItunesId != null) {
            stmt.bindString(3, vItunesId);
        }
        String vShowName = entity.getShowName();
        if (vShowName != null) {
            stmt.bindString(4, vShowName);
        }
        String vThumbnailUrl = entity.getThumbnailUrl();
        if (vThumbnailUrl != null) {
            stmt.bindString(5, vThumbnailUrl);
        }
        String vLargestThumbnailUrl = entity.getLargestThumbnailUrl();
        if (vLargestThumbnailUrl != null) {
            stmt.bindString(6, vLargestThumbnailUrl);
        }
        String vSeasonNumber = entity.getSeasonNumber();
        if (vSeasonNumber != null) {
            // The season number is a String here and is stored as TEXT, not INTEGER.
            stmt.bindString(7, vSeasonNumber);
        }
        String vDescription = entity.getDescription();
        if (vDescription != null) {
            stmt.bindString(8, vDescription);
        }
        String vType = entity.getType();
        if (vType != null) {
            stmt.bindString(9, vType);
        }
        String vSeasonName = entity.getSeasonName();
        if (vSeasonName != null) {
            stmt.bindString(10, vSeasonName);
        }
        String vSeasonUrl = entity.getSeasonUrl();
        if (vSeasonUrl != null) {
            stmt.bindString(11, vSeasonUrl);
        }
        String vRated = entity.getRated();
        if (vRated != null) {
            stmt.bindString(12, vRated);
        }
        String vCountryCode = entity.getCountryCode();
        if (vCountryCode != null) {
            stmt.bindString(13, vCountryCode);
        }
        String vGenre = entity.getGenre();
        if (vGenre != null) {
            stmt.bindString(14, vGenre);
        }
        String vYear = entity.getYear();
        if (vYear != null) {
            // The year is also stored as TEXT, so it reads back exactly as the string that was
            // bound.
            stmt.bindString(15, vYear);
        }
        Boolean vFromFeed = entity.getFromFeed();
        if (vFromFeed != null) {
            // The flag is stored as 1 or 0, because SQLite lacks a boolean type.
            stmt.bindLong(16, vFromFeed ? 1l : 0l);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is at offset + 1 because _id is the second column; for example, offset 0 reads
        // column 1. Reading offset + 0 would return the creation-time column instead.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public Tv readEntity(Cursor cursor, int offset) {
        // Creates a new Tv and fills it through the three-argument readEntity.
        Tv entity = new Tv();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Tv entity, int offset) {
        // A NULL column becomes a null Long rather than 0.
        entity.setLocalCreatedTimeMillis(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItunesId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShowName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThumbnailUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLargestThumbnailUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSeasonNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSeasonName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSeasonUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRated(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCountryCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGenre(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setYear(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Any non-zero stored value reads as true; NULL stays null.
        entity.setFromFeed(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
    }

    @Override
    protected String updateKeyAfterInsert(Tv entity, long rowId) {
        // The SQLite rowId is not used, because the key is the text id the entity already carries.
        return entity.getId();
    }

    @Override
    public String getKey(Tv entity) {
        // A null entity gives a null key, not an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
