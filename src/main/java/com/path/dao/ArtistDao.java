/*
 * Stores Artist objects in the ARTIST table through greenDAO's AbstractDao, which calls bindValues
 * to write the eight fields into an insert or update statement and readEntity to turn a cursor row
 * back into an Artist. The primary key is the itunesId string, held in a TEXT NOT NULL _id column,
 * so keys come from the entity and not from SQLite. The four leaderboard fields are opaque byte
 * arrays kept as BLOBs. The column order in createTable, the bind positions and the cursor offsets
 * must stay aligned.
 */
package com.path.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.path.dao.mastersession.DaoSession;
import com.path.server.path.model2.Artist;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ARTIST", with one column for each property of Artist.
 */
public class ArtistDao extends AbstractDao<Artist, String> {

    /**
     * Matches the name spelled out in createTable and dropTable; a change must be made in all
     * three places.
     */
    public static final String TABLENAME = "ARTIST";

    public ArtistDao(DaoConfig config) {
        super(config);
    }

    public ArtistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is NOT NULL, an Artist with a null itunesId cannot be inserted: bindValues
        // leaves parameter 1 as NULL and SQLite rejects the row.
        db.execSQL("CREATE TABLE " + constraint + "'ARTIST' (" +
                "'_id' TEXT PRIMARY KEY NOT NULL ," + // 0: itunesId
                "'NAME' TEXT ," + // 1: name
                "'SEEN_IT_TOTAL' INTEGER ," + // 2: seenItTotal
                "'__FRIEND_FAN_LEADER_BOARD' BLOB ," + // 3: __friendFanLeaderBoard
                "'__GLOBAL_FAN_LEADER_BOARD' BLOB ," + // 4: __globalFanLeaderBoard
                "'__FRIEND_SONG_LEADER_BOARD' BLOB ," + // 5: __friendSongLeaderBoard
                "'__GLOBAL_SONG_LEADER_BOARD' BLOB ," + // 6: __globalSongLeaderBoard
                "'LOCAL_CREATED_NANOTIME' INTEGER);"); // 7: localCreatedNanotime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ARTIST'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Artist entity) {
        // Removes the previous entity's values from the reused statement; without it, a null
        // field, which is skipped below, would keep the earlier binding.
        stmt.clearBindings();
        // Called before the getters, so the values they return reflect whatever the entity
        // prepares for saving.
        entity.onBeforeSave();
        String vItunesId = entity.getItunesId();
        if (vItunesId != null) {
            stmt.bindString(1, vItunesId);
        }
        String vName = entity.getName();
        if (vName != null) {
            stmt.bindString(2, vName);
        }
        Integer vSeenItTotal = entity.getSeenItTotal();
        if (vSeenItTotal != null) {
            stmt.bindLong(3, vSeenItTotal);
        }
        byte[] vFriendFanLeaderBoard = entity.get__friendFanLeaderBoard();
        if (vFriendFanLeaderBoard != null) {
            // Leaderboard arrays are bound unchanged; their contents are not interpreted here.
            stmt.bindBlob(4, vFriendFanLeaderBoard);
        }
        byte[] vGlobalFanLeaderBoard = entity.get__globalFanLeaderBoard();
        if (vGlobalFanLeaderBoard != null) {
            stmt.bindBlob(5, vGlobalFanLeaderBoard);
        }
        byte[] vFriendSongLeaderBoard = entity.get__friendSongLeaderBoard();
        if (vFriendSongLeaderBoard != null) {
            stmt.bindBlob(6, vFriendSongLeaderBoard);
        }
        byte[] vGlobalSongLeaderBoard = entity.get__globalSongLeaderBoard();
        if (vGlobalSongLeaderBoard != null) {
            stmt.bindBlob(7, vGlobalSongLeaderBoard);
        }
        Long vLocalCreatedNanotime = entity.getLocalCreatedNanotime();
        if (vLocalCreatedNanotime != null) {
            stmt.bindLong(8, vLocalCreatedNanotime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0, matching ItunesId's ordinal in ArtistDao$Properties.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Artist readEntity(Cursor cursor, int offset) {
        Artist entity = new Artist();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Artist entity, int offset) {
        // Column n of this entity sits at offset + n, so the mapping also works when the entity's
        // columns follow others in a row. Every setter runs, so fields whose column is NULL are
        // cleared.
        entity.setItunesId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSeenItTotal(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.set__friendFanLeaderBoard(cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3));
        entity.set__globalFanLeaderBoard(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
        entity.set__friendSongLeaderBoard(cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5));
        entity.set__globalSongLeaderBoard(cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6));
        entity.setLocalCreatedNanotime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    protected String updateKeyAfterInsert(Artist entity, long rowId) {
        // rowId is ignored because the key is the caller-supplied itunesId, which the insert has
        // already stored.
        return entity.getItunesId();
    }

    @Override
    public String getKey(Artist entity) {
        return entity != null ? entity.getItunesId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Always true, marking Artist objects as changeable in place, which the three-argument
        // readEntity relies on when it overwrites an existing instance.
        return true;
    }
}
