/*
 * A single-method test that answers true or false for one input.
 */
package com.path.common.util.guava;

public interface Predicate<T> {
    boolean apply(T input);
}
