/*
 * Describes the OBJECT_CACHE columns as greenDAO Properties. The text Key is the primary key in
 * column 0, __obj holds opaque bytes, and both timestamps are Long values stored as INTEGER.
 */
package com.path.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity ObjectCache, in column order (see ObjectCacheDao).
 */
public class ObjectCacheDao$Properties {
    public final static Property Key = new Property(0, String.class, "key", true, "_id");
    public final static Property __obj = new Property(1, byte[].class, "__obj", false, "__OBJ");
    public final static Property CreatedAtNs = new Property(2, Long.class, "createdAtNs", false, "CREATED_AT_NS");
    public final static Property UpdatedAtNs = new Property(3, Long.class, "updatedAtNs", false, "UPDATED_AT_NS");
}
