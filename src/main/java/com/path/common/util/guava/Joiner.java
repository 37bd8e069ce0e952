/*
 * Builds a map-to-string formatter in steps. on fixes the separator between entries,
 * withKeyValueSeparator adds the separator between key and value, and useForNull can add
 * replacement text for nulls. Each step returns a new object whose fields are final, so a
 * configured joiner can be reused.
 */
package com.path.common.util.guava;

import java.util.Map;

/**
 * Joins map entries as {@code key<keyValueSeparator>value} with a separator between entries.
 */
public class Joiner {
    private final String separator;

    private Joiner(String separator) {
        this.separator = separator;
    }

    public static Joiner on(String separator) {
        return new Joiner(separator);
    }

    public MapJoiner withKeyValueSeparator(String keyValueSeparator) {
        // Starts with no null text, so any null key or value makes join throw.
        return new MapJoiner(separator, keyValueSeparator, null);
    }

    public static class MapJoiner {
        private final String separator;
        private final String keyValueSeparator;
        private final String nullText;

        MapJoiner(String separator, String keyValueSeparator, String nullText) {
            this.separator = separator;
            this.keyValueSeparator = keyValueSeparator;
            this.nullText = nullText;
        }

        /**
         * Writes {@code nullText} for null keys and values; without it a null throws.
         */
        public MapJoiner useForNull(String nullText) {
            return new MapJoiner(separator, keyValueSeparator, Preconditions.checkNotNull(nullText));
        }

        public String join(Map<?, ?> map) {
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                if (!first) {
                    builder.append(separator);
                }
                first = false;
                // Entries come out in the map's own iteration order; with "&" and "=", {a=1,
                // b=null} and useForNull("x") give a=1&b=x.
                builder.append(text(entry.getKey())).append(keyValueSeparator).append(text(entry.getValue()));
            }
            return builder.toString();
        }

        private String text(Object part) {
            // With no null text set, checkNotNull throws NullPointerException here, partway
            // through building the string.
            return part == null ? Preconditions.checkNotNull(nullText) : part.toString();
        }
    }
}
