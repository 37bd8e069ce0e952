/*
 * Keeps the keys sorted in an int array that runs parallel to the value array, so lookups are
 * binary searches; put inserts in place by shifting later entries and doubles both arrays when
 * they are full.
 */
package com.path.common.util;

import java.util.Arrays;

/**
 * A small map from int keys to objects, kept as two sorted arrays; meant for a handful of
 * entries.
 */
public class SmallIntToObjectMap<V> {
    private int[] keys = new int[4];
    private Object[] values = new Object[4];
    private int size;

    @SuppressWarnings("unchecked")
    public V get(int key) {
        int index = Arrays.binarySearch(keys, 0, size, key);
        return index < 0 ? null : (V) values[index];
    }

    public void put(int key, V value) {
        int index = Arrays.binarySearch(keys, 0, size, key);
        if (index >= 0) {
            values[index] = value;
            return;
        }
        // binarySearch returns -(insertionPoint) - 1 for a missing key, so a result of -3 gives
        // slot 2.
        index = -index - 1;
        if (size == keys.length) {
            // Both arrays grow together so their indexes stay paired, for example from 4 slots to
            // 8.
            keys = Arrays.copyOf(keys, size * 2);
            values = Arrays.copyOf(values, size * 2);
        }
        System.arraycopy(keys, index, keys, index + 1, size - index);
        System.arraycopy(values, index, values, index + 1, size - index);
        keys[index] = key;
        values[index] = value;
        size++;
    }
}
