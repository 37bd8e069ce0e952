package com.path.android.processor.helpers;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache of JSON field names to the generated deserializers' assigner keys. get answers -1 for a
 * name not seen yet; the deserializers share one map per class across threads.
 */
public class InternalizedStringToIntMap {
    private final ConcurrentHashMap<String, Integer> map;

    public InternalizedStringToIntMap(int expectedSize) {
        map = new ConcurrentHashMap<String, Integer>(Math.max(expectedSize, 1) * 2);
    }

    public int get(String key) {
        Integer value = key == null ? null : map.get(key);
        return value == null ? -1 : value;
    }

    public void put(String key, int value) {
        if (key != null) {
            map.put(key, value);
        }
    }
}
