/*
 * Describes the MESSAGE table's fifteen columns as greenDAO Property objects. The first argument
 * is each column's zero-based index, which MessageDao uses as its cursor offset, and the last is
 * the SQL column name. Timestamp is typed Date, and Read, Mine and ContentPlayed are typed
 * Boolean, yet the table stores all four as INTEGER columns, as MessageDao's bindValues shows.
 */
package com.path.dao;

import de.greenrobot.dao.Property;
import java.util.Date;

/**
 * Properties of entity Message, in column order (see MessageDao).
 */
public class MessageDao$Properties {
    /**
     * Id is the only primary-key entry, a string kept in _id.
     */
    public final static Property Id = new Property(0, String.class, "id", true, "_id");
    public final static Property FromJabberId = new Property(1, String.class, "fromJabberId", false, "FROM_JABBER_ID");
    public final static Property __recordStatus = new Property(2, Integer.class, "__recordStatus", false, "__RECORD_STATUS");
    /**
     * ConvId is a Long held in a plain INTEGER column with no constraint tying it to another
     * table.
     */
    public final static Property ConvId = new Property(3, Long.class, "convId", false, "CONV_ID");
    public final static Property __payload = new Property(4, byte[].class, "__payload", false, "__PAYLOAD");
    public final static Property __extensionType = new Property(5, Integer.class, "__extensionType", false, "__EXTENSION_TYPE");
    public final static Property Read = new Property(6, Boolean.class, "read", false, "READ");
    public final static Property Location = new Property(7, String.class, "location", false, "LOCATION");
    public final static Property City = new Property(8, String.class, "city", false, "CITY");
    public final static Property Timestamp = new Property(9, Date.class, "timestamp", false, "TIMESTAMP");
    public final static Property TimestampString = new Property(10, String.class, "timestampString", false, "TIMESTAMP_STRING");
    public final static Property CachedWhoReadString = new Property(11, String.class, "cachedWhoReadString", false, "CACHED_WHO_READ_STRING");
    /**
     * Typed byte[], so the map is stored and loaded only as raw BLOB bytes.
     */
    public final static Property __readReceiptMap = new Property(12, byte[].class, "__readReceiptMap", false, "__READ_RECEIPT_MAP");
    public final static Property Mine = new Property(13, Boolean.class, "mine", false, "MINE");
    public final static Property ContentPlayed = new Property(14, Boolean.class, "contentPlayed", false, "CONTENT_PLAYED");
}
