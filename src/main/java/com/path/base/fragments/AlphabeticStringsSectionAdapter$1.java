/*
 * Sorts the section strings by the JDK's case-insensitive order.
 */
package com.path.base.fragments;

import java.util.Comparator;

/**
 * Orders strings alphabetically, ignoring case.
 */
class AlphabeticStringsSectionAdapter$1 implements Comparator<String> {
    @Override
    public int compare(String lhs, String rhs) {
        // For example "apple" comes before "Banana", where plain compareTo would put the uppercase
        // "B" first.
        return String.CASE_INSENSITIVE_ORDER.compare(lhs, rhs);
    }
}
