package com.path.server.itunes;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ITunesUtil {
    /**
     * Two or three digits, "x", then two or three digits, e.g. "120x120" or "600x600".
     */
    private static final Pattern ITUNES_URL_PATTERN = Pattern.compile("((\\d\\d\\d?)x(\\d\\d\\d?))");

    /**
     * iTunes asset urls (album covers, etc) carry a dimension pattern in their path (e.g. 120x120 => 240x240).
     * This replaces the last such pattern with a square of the given dimension.
     *
     * @param imageUrl an image url (e.g. for album art)
     * @param dimension the width and height to put into the url
     * @return the url at the given dimension, or null if the url contains no dimension pattern
     */
    public static String getDynamicThumbnailUrl(String imageUrl, int dimension) {
        Matcher dimensionsMatcher = ITUNES_URL_PATTERN.matcher(imageUrl);
        int lastDimensionStart = 0;
        int lastDimensionEnd = 0;

        // Each search starts where the last match ended, so the loop ends holding the last match's
        // bounds.
        while (dimensionsMatcher.find(lastDimensionEnd)) {
            lastDimensionStart = dimensionsMatcher.start();
            lastDimensionEnd = dimensionsMatcher.end();
        }

        // Any match ends at index 5 or later, so an end of 0 means no match. For example,
        // "a/120x120bb.jpg" with 300 gives "a/300x300bb.jpg".
        return lastDimensionEnd == 0 ? null : imageUrl.substring(0, lastDimensionStart) + String.format(Locale.US, "%1$dx%1$d", dimension) + imageUrl.substring(lastDimensionEnd, imageUrl.length());
    }
}
