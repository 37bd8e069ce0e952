/*
 * Null-tolerant string checks and a repeat helper that joins count copies of a string.
 */
package com.path.common.util.guava;

/**
 * Null-tolerant string helpers.
 */
public class Strings {

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.length() == 0;
    }

    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

    public static String repeat(String string, int count) {
        Preconditions.checkArgument(count >= 0, "invalid count: " + count);
        // The builder is presized to the final length; repeat("ab", 3) gives ababab, and a count
        // of 0 gives "".
        StringBuilder builder = new StringBuilder(string.length() * count);
        for (int i = 0; i < count; i++) {
            builder.append(string);
        }
        return builder.toString();
    }
}
