/*
 * Key-value storage contract that models read and write through, with gc trimming the store toward
 * a size limit.
 */
package com.path.model;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface DataStore<Key, T> {
    void clear();

    T get(Key id);
    Map<Key, T> putAll(Map<Key, T> keyToValueMap);
    List<T> getAll(Collection<Key> keys);
    List<T> putList(List<T> values);

    T put(Key id, T object);
    void remove(Key id);

    void gc(int cacheSize);
}
