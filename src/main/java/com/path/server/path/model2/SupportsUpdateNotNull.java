package com.path.server.path.model2;

/**
 * A model that takes the non-null values of a newer copy of itself (see BaseModel).
 */
public interface SupportsUpdateNotNull<T> {
    void updateNotNull(T other);
}
