/*
 * Splits text on every occurrence of a fixed separator string, scanning left to right, and returns
 * the parts as a list with empty parts included.
 */
package com.path.common.util.guava;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a string on a literal separator, keeping empty parts.
 */
public class Splitter {
    private final String separator;

    private Splitter(String separator) {
        this.separator = separator;
    }

    public static Splitter on(String separator) {
        // An empty separator is refused, because indexOf would keep matching at the same spot and
        // the loop would never end.
        Preconditions.checkArgument(separator.length() > 0, "The separator may not be the empty string.");
        return new Splitter(separator);
    }

    public Iterable<String> split(CharSequence sequence) {
        String text = sequence.toString();
        List<String> parts = new ArrayList<String>();
        int start = 0;
        int index;
        while ((index = text.indexOf(separator, start)) >= 0) {
            parts.add(text.substring(start, index));
            start = index + separator.length();
        }
        // The text after the last separator is always added, so "a,,b," gives a, "", b, "", and ""
        // gives one empty part.
        parts.add(text.substring(start));
        return parts;
    }
}
