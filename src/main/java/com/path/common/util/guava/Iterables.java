package com.path.common.util.guava;

import java.util.Iterator;

public class Iterables {

    /**
     * Returns the first element, or {@code defaultValue} when there is none.
     */
    public static <T> T getFirst(Iterable<? extends T> iterable, T defaultValue) {
        Iterator<? extends T> iterator = iterable.iterator();
        return iterator.hasNext() ? iterator.next() : defaultValue;
    }
}
