/*
 * Maps each Cover field to its column for query building. The first argument is the field's
 * position, which matches the column order in CoverDao's CREATE TABLE and the cursor offsets its
 * readers use. The same position plus one is the bind index in bindValues.
 */
package com.path.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Cover.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class CoverDao$Properties {
    /**
     * Id alone has true as its primary-key flag, and it is paired with the "_id" column.
     */
    public final static Property Id = new Property(0, String.class, "id", true, "_id");
    public final static Property SmallUrl = new Property(1, String.class, "smallUrl", false, "SMALL_URL");
    public final static Property MediumUrl = new Property(2, String.class, "mediumUrl", false, "MEDIUM_URL");
    public final static Property CommonFriends = new Property(3, Integer.class, "commonFriends", false, "COMMON_FRIENDS");
    public final static Property TotalMoments = new Property(4, Integer.class, "totalMoments", false, "TOTAL_MOMENTS");
    public final static Property __state = new Property(5, Integer.class, "__state", false, "__STATE");
    public final static Property LocalCreatedNanotime = new Property(6, Long.class, "localCreatedNanotime", false, "LOCAL_CREATED_NANOTIME");
    public final static Property LocalUpdatedMillis = new Property(7, Long.class, "localUpdatedMillis", false, "LOCAL_UPDATED_MILLIS");
}
