/*
 * Supplies a fresh query when ThreadSafePreparedQuery has no cached one to hand out.
 */
package com.path.model;

public interface ThreadSafePreparedQuery$Builder<T> {
        T buildQuery();
    }
