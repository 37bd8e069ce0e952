/*
 * Describes each ARTIST column as a greenDAO Property: the column's zero-based index, which
 * ArtistDao also uses as its cursor offset, then the Java type, the field name, the primary-key
 * flag and the SQL column name. Query builders take these objects to name columns, so every
 * ordinal and column name must match createTable.
 */
package com.path.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Artist, in column order (see ArtistDao).
 */
public class ArtistDao$Properties {
    /**
     * ItunesId is the only entry flagged as the primary key, matching the TEXT _id column.
     */
    public final static Property ItunesId = new Property(0, String.class, "itunesId", true, "_id");
    public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    public final static Property SeenItTotal = new Property(2, Integer.class, "seenItTotal", false, "SEEN_IT_TOTAL");
    public final static Property __friendFanLeaderBoard = new Property(3, byte[].class, "__friendFanLeaderBoard", false, "__FRIEND_FAN_LEADER_BOARD");
    public final static Property __globalFanLeaderBoard = new Property(4, byte[].class, "__globalFanLeaderBoard", false, "__GLOBAL_FAN_LEADER_BOARD");
    public final static Property __friendSongLeaderBoard = new Property(5, byte[].class, "__friendSongLeaderBoard", false, "__FRIEND_SONG_LEADER_BOARD");
    public final static Property __globalSongLeaderBoard = new Property(6, byte[].class, "__globalSongLeaderBoard", false, "__GLOBAL_SONG_LEADER_BOARD");
    public final static Property LocalCreatedNanotime = new Property(7, Long.class, "localCreatedNanotime", false, "LOCAL_CREATED_NANOTIME");
}
