/*
 * Static factories for common map types, a builder, and of overloads that build a LinkedHashMap
 * pair by pair; each larger overload reuses the one below it and adds its last pair.
 */
package com.path.common.util.guava;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Factory helpers for maps. {@code of} builds a mutable map from key/value pairs, in order.
 */
public class Maps {

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<K, V>();
    }

    public static <K, V> HashMap<K, V> newHashMap(Map<? extends K, ? extends V> map) {
        return new HashMap<K, V>(map);
    }

    public static <K, V> HashMap<K, V> newHashMapWithExpectedSize(int expectedSize) {
        // The capacity lets expectedSize entries fit under the default 0.75 load factor without a
        // resize, and is never below 16; 24 gives (int)(24 / 0.75) + 1 = 33.
        return new HashMap<K, V>(Math.max(16, (int) (expectedSize / 0.75f) + 1));
    }

    public static <K, V> LinkedHashMap<K, V> newLinkedHashMap() {
        return new LinkedHashMap<K, V>();
    }

    public static <K, V> ConcurrentMap<K, V> newConcurrentMap() {
        return new ConcurrentHashMap<K, V>();
    }

    public static <K, V> TreeMap<K, V> newTreeMap(Comparator<? super K> comparator) {
        return new TreeMap<K, V>(comparator);
    }

    public static <K, V> Maps$Builder<K, V> builder() {
        return new Maps$Builder<K, V>();
    }

    public static <K, V> Map<K, V> of(K k1, V v1) {
        // LinkedHashMap keeps the pairs in argument order, and the returned map can still be
        // changed.
        return put(new LinkedHashMap<K, V>(), k1, v1);
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2) {
        // A repeated key overwrites the earlier value in place, so of("a", 1, "a", 2) gives the
        // one-entry map {a=2}.
        return put(of(k1, v1), k2, v2);
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3) {
        return put(of(k1, v1, k2, v2), k3, v3);
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4) {
        return put(of(k1, v1, k2, v2, k3, v3), k4, v4);
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5) {
        return put(of(k1, v1, k2, v2, k3, v3, k4, v4), k5, v5);
    }

    private static <K, V> Map<K, V> put(Map<K, V> map, K key, V value) {
        map.put(key, value);
        return map;
    }
}
