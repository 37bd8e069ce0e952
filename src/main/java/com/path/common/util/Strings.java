/*
 * Converts any object to text with null mapped to "", then builds emptiness, equality and joining
 * on that one conversion.
 */
package com.path.common.util;

import java.util.Collection;

/**
 * String helpers that take any object and treat null as the empty string.
 */
public class Strings {

    public static String toString(Object o) {
        return o == null ? "" : o.toString();
    }

    public static boolean isEmpty(Object o) {
        return toString(o).length() == 0;
    }

    public static boolean notEmpty(Object o) {
        return !isEmpty(o);
    }

    public static boolean equals(Object a, Object b) {
        // Compares the text forms, so null equals "", and two different objects with the same
        // toString are equal.
        return toString(a).equals(toString(b));
    }

    public static String join(String delimiter, Collection<?> objects) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Object o : objects) {
            if (!first) {
                builder.append(delimiter);
            }
            first = false;
            // A null element adds nothing between its delimiters.
            builder.append(toString(o));
        }
        return builder.toString();
    }
}
