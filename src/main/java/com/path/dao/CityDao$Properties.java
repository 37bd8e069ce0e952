/*
 * Describes each column of the CITY table for greenDAO queries: every Property pairs a column's
 * position, Java type, entity field name and SQL column name, and marks whether it is the primary
 * key.
 */
package com.path.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity City.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class CityDao$Properties {
    /**
     * Ordinals 0 to 7 must match the column order in CityDao.createTable and the offsets its
     * readEntity reads; only Id is flagged as primary key, and it maps to column _id.
     */
    public final static Property Id = new Property(0, String.class, "id", true, "_id");
    public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    public final static Property Province = new Property(2, String.class, "province", false, "PROVINCE");
    public final static Property Country = new Property(3, String.class, "country", false, "COUNTRY");
    public final static Property SeenItTotal = new Property(4, Integer.class, "seenItTotal", false, "SEEN_IT_TOTAL");
    public final static Property __friendLeaderBoard = new Property(5, byte[].class, "__friendLeaderBoard", false, "__FRIEND_LEADER_BOARD");
    public final static Property __globalLeaderBoard = new Property(6, byte[].class, "__globalLeaderBoard", false, "__GLOBAL_LEADER_BOARD");
    public final static Property LocalCreatedNanotime = new Property(7, Long.class, "localCreatedNanotime", false, "LOCAL_CREATED_NANOTIME");
}
