/*
 * Static factories for ArrayList and LinkedList, plus partition, which cuts a list into
 * consecutive views of a fixed size.
 */
package com.path.common.util.guava;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Factory helpers for lists.
 */
public class Lists {

    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<E>();
    }

    @SafeVarargs
    public static <E> ArrayList<E> newArrayList(E... elements) {
        // Sized to the number of arguments, so adding them never regrows the array.
        ArrayList<E> list = new ArrayList<E>(elements.length);
        Collections.addAll(list, elements);
        return list;
    }

    public static <E> ArrayList<E> newArrayList(Iterable<? extends E> elements) {
        // A Collection is copied in one step; any other Iterable is walked element by element.
        if (elements instanceof Collection) {
            return new ArrayList<E>((Collection<? extends E>) elements);
        }
        ArrayList<E> list = new ArrayList<E>();
        for (E element : elements) {
            list.add(element);
        }
        return list;
    }

    public static <E> ArrayList<E> newArrayListWithCapacity(int initialArraySize) {
        return new ArrayList<E>(initialArraySize);
    }

    public static <E> ArrayList<E> newArrayListWithExpectedSize(int estimatedSize) {
        // The estimate is used directly as the capacity, with no extra room added.
        return new ArrayList<E>(estimatedSize);
    }

    public static <E> LinkedList<E> newLinkedList() {
        return new LinkedList<E>();
    }

    /**
     * Splits the list into consecutive sublists of {@code size} items (the last one may be
     * smaller). The sublists are views of the given list.
     */
    public static <T> List<List<T>> partition(List<T> list, int size) {
        Preconditions.checkArgument(size > 0);
        // Ceiling division sizes the outer list: 10 items with size 3 give (10 + 2) / 3 = 4 parts,
        // holding 3, 3, 3 and 1 items.
        List<List<T>> partitions = new ArrayList<List<T>>((list.size() + size - 1) / size);
        for (int start = 0; start < list.size(); start += size) {
            // The parts share storage with the source list, so changes to the source show through
            // them.
            partitions.add(list.subList(start, Math.min(start + size, list.size())));
        }
        return partitions;
    }
}
