/*
 * Treats two nulls as equal and otherwise uses a.equals(b).
 */
package com.path.common.util.guava;

/**
 * Null-safe equality.
 */
public class Objects {

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
