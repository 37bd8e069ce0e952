package com.path.common.util.guava;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects entries in insertion order; {@link #build()} returns a copy.
 */
public class Maps$Builder<K, V> {
    private final Map<K, V> entries = new LinkedHashMap<K, V>();

    public Maps$Builder<K, V> put(K key, V value) {
        entries.put(key, value);
        return this;
    }

    public Map<K, V> build() {
        return new LinkedHashMap<K, V>(entries);
    }
}
