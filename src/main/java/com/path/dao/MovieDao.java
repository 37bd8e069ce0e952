/*
 * Maps Movie entities to rows of the MOVIE table through greenDAO's AbstractDao, which calls these
 * hooks during insert, update and load. bindValues writes the 17 fields into a prepared statement
 * in MovieDao$Properties order, and readEntity reads them back in the same order, so the schema,
 * the properties and both methods must change together. Booleans are stored as 1 or 0 and the
 * genre list as one serialized string, and each direction reverses the other. The key is the
 * second column, a text id that the entity must already carry, so inserts never derive it from the
 * rowid.
 */
package com.path.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.path.dao.mastersession.DaoSession;
import com.path.server.path.model2.Movie;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import java.util.List;
import static de.greenrobot.dao.DbUtils.deserializeStringList;
import static de.greenrobot.dao.DbUtils.serializeStringList;

/**
 * DAO for table "MOVIE", with one column for each property of Movie.
 */
public class MovieDao extends AbstractDao<Movie, String> {

    public static final String TABLENAME = "MOVIE";

    public MovieDao(DaoConfig config) {
        super(config);
    }

    public MovieDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which leaves an
        // existing MOVIE table untouched.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'MOVIE' (" +
                "'LOCAL_CREATED_TIME_MILLIS' INTEGER ," + // 0: localCreatedTimeMillis
                "'_id' TEXT PRIMARY KEY NOT NULL ," + // 1: id
                "'RATED' TEXT ," + // 2: rated
                "'RUNTIME' INTEGER ," + // 3: runtime
                "'TITLE' TEXT ," + // 4: title
                "'YEAR' INTEGER ," + // 5: year
                "'FROM_FEED' INTEGER ," + // 6: fromFeed
                "'GENRES' TEXT ," + // 7: genres
                "'TOTAL_VIEWS' INTEGER ," + // 8: totalViews
                "'DESCRIPTION' TEXT ," + // 9: description
                "'SYNOPSIS' TEXT ," + // 10: synopsis
                "'CRITICS_CONSENSUS' TEXT ," + // 11: criticsConsensus
                "'__RATINGS' BLOB ," + // 12: __ratings
                "'__CAST' BLOB ," + // 13: __cast
                "'__POSTERS' BLOB ," + // 14: __posters
                "'__DIRECTORS' BLOB ," + // 15: __directors
                "'__LINKS' BLOB);"); // 16: __links
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MOVIE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Movie entity) {
        // Bindings are cleared because the statement is reused across entities. Any field skipped
        // below as null then stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Called before any getter, so the values the entity prepares here are what get stored.
        entity.onBeforeSave();
        Long vLocalCreatedTimeMillis = entity.getLocalCreatedTimeMillis();
        if (vLocalCreatedTimeMillis != null) {
            stmt.bindLong(1, vLocalCreatedTimeMillis);
        }
        String vId = entity.getId();
        if (vId != null) {
            // The id binds at index 2 because it is the second column. A null id leaves that index
            // NULL, which the NOT NULL primary key rejects.
            stmt.bindString(2, vId);
        }
        String vRated = entity.getRated();
        if (vRated != null) {
            stmt.bindString(3, vRated);
        }
        Integer vRuntime = entity.getRuntime();
        if (vRuntime != null) {
            stmt.bindLong(4, vRuntime);
        }
        String vTitle = entity.getTitle();
        if (vTitle != null) {
            stmt.bindString(5, vTitle);
        }
        Integer vYear = entity.getYear();
        if (vYear != null) {
            stmt.bindLong(6, vYear);
        }
        Boolean vFromFeed = entity.getFromFeed();
        if (vFromFeed != null) {
            // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(7, vFromFeed ? 1l : 0l);
        }
        List<String> vGenres = entity.getGenres();
        if (vGenres != null) {
            // The list is flattened to one string for the TEXT column and restored with
            // deserializeStringList in readEntity; a null list leaves the column NULL.
            stmt.bindString(8, serializeStringList(vGenres));
        }
        Integer vTotalViews = entity.getTotalViews();
        if (vTotalViews != null) {
            stmt.bindLong(9, vTotalViews);
        }
        String vDescription = entity.getDescription();
        if (vDescription != null) {
            stmt.bindString(10, vDescription);
        }
        String vSynopsis = entity.getSynopsis();
        if (vSynopsis != null) {
            stmt.bindString(11, vSynopsis);
        }
        String vCriticsConsensus = entity.getCriticsConsensus();
        if (vCriticsConsensus != null) {
            stmt.bindString(12, vCriticsConsensus);
        }
        byte[] vRatings = entity.get__ratings();
        if (vRatings != null) {
            // Blobs bind at their ordinal plus one, so __ratings (ordinal 12) goes to index 13.
            stmt.bindBlob(13, vRatings);
        }
        byte[] vCast = entity.get__cast();
        if (vCast != null) {
            stmt.bindBlob(14, vCast);
        }
        byte[] vPosters = entity.get__posters();
        if (vPosters != null) {
            stmt.bindBlob(15, vPosters);
        }
        byte[] vDirectors = entity.get__directors();
        if (vDirectors != null) {
            stmt.bindBlob(16, vDirectors);
        }
        byte[] vLinks = entity.get__links();
        if (vLinks != null) {
            stmt.bindBlob(17, vLinks);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from offset + 1, not offset + 0, because LOCAL_CREATED_TIME_MILLIS comes
        // first; with offset 0 it reads column 1.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public Movie readEntity(Cursor cursor, int offset) {
        Movie entity = new Movie();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Movie entity, int offset) {
        // Each read checks isNull first because the primitive getters cannot return null, and an
        // unset field must come back as null rather than as a number or false.
        entity.setLocalCreatedTimeMillis(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRated(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRuntime(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setYear(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        // The stored 1 or 0 is read as a short and compared with 0, so 1 gives true and 0 gives
        // false.
        entity.setFromFeed(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        // A NULL column yields a null list; otherwise the TEXT value is turned back into a List by
        // deserializeStringList.
        entity.setGenres(cursor.isNull(offset + 7) ? null : deserializeStringList(cursor.getString(offset + 7)));
        entity.setTotalViews(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDescription(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSynopsis(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCriticsConsensus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.set__ratings(cursor.isNull(offset + 12) ? null : cursor.getBlob(offset + 12));
        entity.set__cast(cursor.isNull(offset + 13) ? null : cursor.getBlob(offset + 13));
        entity.set__posters(cursor.isNull(offset + 14) ? null : cursor.getBlob(offset + 14));
        entity.set__directors(cursor.isNull(offset + 15) ? null : cursor.getBlob(offset + 15));
        entity.set__links(cursor.isNull(offset + 16) ? null : cursor.getBlob(offset + 16));
    }

    @Override
    protected String updateKeyAfterInsert(Movie entity, long rowId) {
        // The rowId is ignored. The key is the text id the caller set before inserting, so the
        // entity is left unchanged and its id is returned.
        return entity.getId();
    }

    @Override
    public String getKey(Movie entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets existing MOVIE rows be updated.
        return true;
    }
}
