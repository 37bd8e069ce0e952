/*
 * Saves and loads ItunesMusic objects in the ITUNES_MUSIC table under greenDAO's AbstractDao,
 * which uses bindValues to fill insert and update statements with the fourteen fields and
 * readEntity to rebuild an object from a cursor row. The key is the caller-set trackId string in
 * the TEXT NOT NULL _id column, so SQLite's rowid plays no part in identity. The creation time is
 * a Long, the two flags are kept as 0/1 integers, and the other fields are text. The column order
 * in createTable, the bind positions and the cursor offsets have to match.
 */
package com.path.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.path.dao.mastersession.DaoSession;
import com.path.server.path.model2.ItunesMusic;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ITUNES_MUSIC", with one column for each property of ItunesMusic.
 */
public class ItunesMusicDao extends AbstractDao<ItunesMusic, String> {

    /**
     * Must match the name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "ITUNES_MUSIC";

    public ItunesMusicDao(DaoConfig config) {
        super(config);
    }

    public ItunesMusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // RELEASE_YEAR and FORMATTED_TIME are TEXT, so they hold the entity's strings exactly,
        // with no numeric conversion. A row cannot be inserted without a trackId because _id is
        // NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "'ITUNES_MUSIC' (" +
                "'_id' TEXT PRIMARY KEY NOT NULL ," + // 0: trackId
                "'TRACK_NAME' TEXT ," + // 1: trackName
                "'ARTIST_NAME' TEXT ," + // 2: artistName
                "'ARTIST_ID' TEXT ," + // 3: artistId
                "'THUMBNAIL_URL' TEXT ," + // 4: thumbnailUrl
                "'RELEASE_YEAR' TEXT ," + // 5: releaseYear
                "'FORMATTED_TIME' TEXT ," + // 6: formattedTime
                "'PREVIEW_URL' TEXT ," + // 7: previewUrl
                "'COLLECTION_NAME' TEXT ," + // 8: collectionName
                "'GENRE' TEXT ," + // 9: genre
                "'LOCAL_CREATED_TIME_MILLIS' INTEGER ," + // 10: localCreatedTimeMillis
                "'KIND' TEXT ," + // 11: kind
                "'IS_EXPLICIT' INTEGER ," + // 12: isExplicit
                "'FROM_FEED' INTEGER);"); // 13: fromFeed
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ITUNES_MUSIC'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ItunesMusic entity) {
        // Needed because null fields below are skipped rather than bound; on a reused statement
        // they would otherwise carry the previous entity's values.
        stmt.clearBindings();
        // Runs before any getter is read, so the bound values are those present after this hook.
        entity.onBeforeSave();
        String vTrackId = entity.getTrackId();
        if (vTrackId != null) {
            // Parameter numbers are one-based, so each field binds at its column index plus one:
            // trackId goes to 1 and fromFeed to 14.
            stmt.bindString(1, vTrackId);
        }
        String vTrackName = entity.getTrackName();
        if (vTrackName != null) {
            stmt.bindString(2, vTrackName);
        }
        String vArtistName = entity.getArtistName();
        if (vArtistName != null) {
            stmt.bindString(3, vArtistName);
        }
        String vArtistId = entity.getArtistId();
        if (vArtistId != null) {
            stmt.bindString(4, vArtistId);
        }
        String vThumbnailUrl = entity.getThumbnailUrl();
        if (vThumbnailUrl != null) {
            stmt.bindString(5, vThumbnailUrl);
        }
        String vReleaseYear = entity.getReleaseYear();
        if (vReleaseYear != null) {
            stmt.bindString(6, vReleaseYear);
        }
        String vFormattedTime = entity.getFormattedTime();
        if (vFormattedTime != null) {
            stmt.bindString(7, vFormattedTime);
        }
        String vPreviewUrl = entity.getPreviewUrl();
        if (vPreviewUrl != null) {
            stmt.bindString(8, vPreviewUrl);
        }
        String vCollectionName = entity.getCollectionName();
        if (vCollectionName != null) {
            stmt.bindString(9, vCollectionName);
        }
        String vGenre = entity.getGenre();
        if (vGenre != null) {
            stmt.bindString(10, vGenre);
        }
        Long vLocalCreatedTimeMillis = entity.getLocalCreatedTimeMillis();
        if (vLocalCreatedTimeMillis != null) {
            // The Long is stored unchanged in the INTEGER column.
            stmt.bindLong(11, vLocalCreatedTimeMillis);
        }
        String vKind = entity.getKind();
        if (vKind != null) {
            stmt.bindString(12, vKind);
        }
        Boolean vIsExplicit = entity.getIsExplicit();
        if (vIsExplicit != null) {
            // true is bound as 1 and false as 0; readEntity maps any non-zero value back to true.
            stmt.bindLong(13, vIsExplicit ? 1l : 0l);
        }
        Boolean vFromFeed = entity.getFromFeed();
        if (vFromFeed != null) {
            stmt.bindLong(14, vFromFeed ? 1l : 0l);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ItunesMusic readEntity(Cursor cursor, int offset) {
        ItunesMusic entity = new ItunesMusic();
        // Shares the column mapping of the three-argument form below.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ItunesMusic entity, int offset) {
        // Field n is read from offset + n, so the entity's columns may start anywhere in the row.
        // Every setter runs, so a NULL column clears the matching field.
        entity.setTrackId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTrackName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArtistName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArtistId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThumbnailUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReleaseYear(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFormattedTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPreviewUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCollectionName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGenre(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocalCreatedTimeMillis(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setKind(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // A NULL column gives null rather than false, so the Boolean keeps its three states: null,
        // true and false.
        entity.setIsExplicit(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setFromFeed(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
    }

    @Override
    protected String updateKeyAfterInsert(ItunesMusic entity, long rowId) {
        // rowId is ignored because the key is the trackId already stored by the insert.
        return entity.getTrackId();
    }

    @Override
    public String getKey(ItunesMusic entity) {
        return entity != null ? entity.getTrackId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Always true, allowing an existing ItunesMusic instance to be overwritten in place by the
        // three-argument readEntity.
        return true;
    }
}
