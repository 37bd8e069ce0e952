/*
 * Static factories for HashSet and LinkedHashSet, and an intersection that returns a new set
 * instead of a view.
 */
package com.path.common.util.guava;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Factory helpers for sets.
 */
public class Sets {

    public static <E> HashSet<E> newHashSet() {
        return new HashSet<E>();
    }

    @SafeVarargs
    public static <E> HashSet<E> newHashSet(E... elements) {
        // A capacity of twice the element count, and at least 16, stays under the 0.75 load
        // factor, so adding the elements does not resize.
        HashSet<E> set = new HashSet<E>(Math.max(16, elements.length * 2));
        Collections.addAll(set, elements);
        return set;
    }

    public static <E> HashSet<E> newHashSetWithExpectedSize(int expectedSize) {
        return new HashSet<E>(Math.max(16, (int) (expectedSize / 0.75f) + 1));
    }

    public static <E> LinkedHashSet<E> newLinkedHashSet(Iterable<? extends E> elements) {
        LinkedHashSet<E> set = new LinkedHashSet<E>();
        for (E element : elements) {
            set.add(element);
        }
        return set;
    }

    /**
     * Returns a new set with the elements of {@code set1} that {@code set2} holds too.
     */
    public static <E> Set<E> intersection(Set<E> set1, Set<?> set2) {
        // Copying into a LinkedHashSet keeps set1's iteration order and leaves both inputs
        // unchanged.
        Set<E> result = new LinkedHashSet<E>(set1);
        result.retainAll(set2);
        return result;
    }
}
