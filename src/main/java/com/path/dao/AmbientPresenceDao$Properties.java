/*
 * Maps each AmbientPresence field to its greenDAO Property: position, Java type, field name,
 * primary-key flag and column name. The positions 0 to 10 give each column's place, so they must
 * stay in step with the table's column order.
 */
package com.path.dao;

import de.greenrobot.dao.Property;
import java.util.Date;

/**
 * Properties of entity AmbientPresence, in column order (see AmbientPresenceDao).
 */
public class AmbientPresenceDao$Properties {
    /**
     * Only Id is marked as the primary key, and it is stored in the _id column.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property FromJabberId = new Property(1, String.class, "fromJabberId", false, "FROM_JABBER_ID");
    public final static Property Priority = new Property(2, Integer.class, "priority", false, "PRIORITY");
    public final static Property ServerTime = new Property(3, Date.class, "serverTime", false, "SERVER_TIME");
    public final static Property CreatedAtServerTime = new Property(4, Date.class, "createdAtServerTime", false, "CREATED_AT_SERVER_TIME");
    public final static Property ExpiresAtServerTime = new Property(5, Date.class, "expiresAtServerTime", false, "EXPIRES_AT_SERVER_TIME");
    /**
     * The time fields come in server and local pairs, with ServerTimeDelta holding a Long between
     * them.
     */
    public final static Property ServerTimeDelta = new Property(6, Long.class, "serverTimeDelta", false, "SERVER_TIME_DELTA");
    public final static Property CreatedAtLocalTime = new Property(7, Date.class, "createdAtLocalTime", false, "CREATED_AT_LOCAL_TIME");
    public final static Property ExpiresAtLocalTime = new Property(8, Date.class, "expiresAtLocalTime", false, "EXPIRES_AT_LOCAL_TIME");
    public final static Property __type = new Property(9, Integer.class, "__type", false, "__TYPE");
    public final static Property __payload = new Property(10, byte[].class, "__payload", false, "__PAYLOAD");
}
