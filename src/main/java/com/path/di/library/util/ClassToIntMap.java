/*
 * Maps Class objects to small int values with a fixed-size hash table whose slots hold chains. put
 * pushes a node onto the chain in the slot chosen by a prime-multiplied hash, and get walks that
 * chain comparing keys by identity. A second array records each key under its value, so every
 * value must lie between zero and capacity minus one.
 */
package com.path.di.library.util;

public class ClassToIntMap {
    private static final int[] PRIMES = {3, 5, 11, 17, 31, 67, 131, 257, 509, 1021};
    private final int hashMask;
    private final ClassToIntMap$Bucket[] buckets;
    private final Class[] classes;
    private final int size;
    private final int hashMultiplier;

    public ClassToIntMap(int capacity) {
        int[] params = ClassToIntMap.computeTableParams(capacity);
        this.size = params[0];
        this.hashMultiplier = params[1];
        this.classes = new Class[capacity];
        this.hashMask = this.size - 1;
        this.buckets = new ClassToIntMap$Bucket[this.size];
    }

    /**
     * When a key is put twice, both nodes stay in the chain, and get finds the newer one first.
     */
    public void put(Class key, int value) {
        int index = this.indexFor(this.hash(key));
        this.buckets[index] = new ClassToIntMap$Bucket(key, value, this.buckets[index]);
        this.classes[value] = key;
    }

    private int hash(Class key) {
        return this.hashMultiplier * key.hashCode();
    }

    private int indexFor(int hash) {
        return hash & this.hashMask;
    }

    /**
     * Returns -1 when no node in the slot holds this exact Class object.
     */
    public int get(Class key) {
        ClassToIntMap$Bucket bucket = this.buckets[this.indexFor(this.hash(key))];
        while (bucket != null) {
            if (bucket.key == key) {
                return bucket.value;
            }
            bucket = bucket.next;
        }
        return -1;
    }

    // Picks a power-of-two table size and a prime hash multiplier for the given capacity.
    private static final int[] computeTableParams(int capacity) {
        int tableSize;
        // For example, capacity 10 gives a target of 20, and the loop doubles through 2, 4, 8 and
        // 16 to 32 while primeIndex steps to 4, so the result is {32, 31}.
        int target = capacity <= 32 ? capacity + capacity : (capacity >> 2) + capacity;
        int primeIndex = 0;
        for (tableSize = 2; tableSize < target; tableSize += tableSize) {
            if (primeIndex >= PRIMES.length - 1) continue;
            ++primeIndex;
        }
        return new int[]{tableSize, PRIMES[primeIndex]};
    }

}
