/*
 * Names every place-entity field for query building, pairing the field's position with its Java
 * type, field name, primary-key flag and column name. Positions 0 to 24 match the column order in
 * FoursquarePlaceDao's CREATE TABLE and its cursor offsets, and bind indexes are one higher.
 */
package com.path.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity FoursquarePlace.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class FoursquarePlaceDao$Properties {
    /**
     * Id is the only property whose primary-key flag is true, and its column is "_id", as in the
     * Cover table.
     */
    public final static Property Id = new Property(0, String.class, "id", true, "_id");
    public final static Property JabberId = new Property(1, String.class, "jabberId", false, "JABBER_ID");
    public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    public final static Property Address = new Property(3, String.class, "address", false, "ADDRESS");
    public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
    public final static Property FormattedAddress = new Property(5, String.class, "formattedAddress", false, "FORMATTED_ADDRESS");
    public final static Property FormattedPhone = new Property(6, String.class, "formattedPhone", false, "FORMATTED_PHONE");
    /**
     * Boolean properties keep Boolean as their Java type even though the column is INTEGER; the
     * DAO converts to 1 or 0 and back.
     */
    public final static Property IsMessageable = new Property(7, Boolean.class, "isMessageable", false, "IS_MESSAGEABLE");
    public final static Property CategoryName = new Property(8, String.class, "categoryName", false, "CATEGORY_NAME");
    /**
     * byte[] properties map to BLOB columns and are stored as given, with no conversion in the
     * DAO.
     */
    public final static Property __categoryIcon = new Property(9, byte[].class, "__categoryIcon", false, "__CATEGORY_ICON");
    /**
     * Float properties map to REAL columns; the DAO widens them to double on write and narrows
     * them with getFloat on read.
     */
    public final static Property Lat = new Property(10, Float.class, "lat", false, "LAT");
    public final static Property Lng = new Property(11, Float.class, "lng", false, "LNG");
    public final static Property SeenItTotal = new Property(12, Integer.class, "seenItTotal", false, "SEEN_IT_TOTAL");
    public final static Property Preferred = new Property(13, Boolean.class, "preferred", false, "PREFERRED");
    public final static Property LocalCreatedNanotime = new Property(14, Long.class, "localCreatedNanotime", false, "LOCAL_CREATED_NANOTIME");
    public final static Property __friendLeaderBoard = new Property(15, byte[].class, "__friendLeaderBoard", false, "__FRIEND_LEADER_BOARD");
    public final static Property __globalLeaderBoard = new Property(16, byte[].class, "__globalLeaderBoard", false, "__GLOBAL_LEADER_BOARD");
    public final static Property __recordStatus = new Property(17, Integer.class, "__recordStatus", false, "__RECORD_STATUS");
    public final static Property LastRequestId = new Property(18, String.class, "lastRequestId", false, "LAST_REQUEST_ID");
    public final static Property FromFeed = new Property(19, Boolean.class, "fromFeed", false, "FROM_FEED");
    public final static Property __hours = new Property(20, byte[].class, "__hours", false, "__HOURS");
    public final static Property TimeZone = new Property(21, String.class, "timeZone", false, "TIME_ZONE");
    public final static Property HoursFetched = new Property(22, Boolean.class, "hoursFetched", false, "HOURS_FETCHED");
    public final static Property PathOnly = new Property(23, Boolean.class, "pathOnly", false, "PATH_ONLY");
    /**
     * SampleQuestion is last, at position 24, so a new property takes position 25 and must be
     * appended in that slot to the schema, to bindValues and to both readers.
     */
    public final static Property SampleQuestion = new Property(24, String.class, "sampleQuestion", false, "SAMPLE_QUESTION");
}
