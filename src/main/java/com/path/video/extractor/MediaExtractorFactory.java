/*
 * Picks an extractor for a file by platform level and by the file's mime type. Below Jelly Bean it
 * uses WebMExtractor or the native one. From Jelly Bean on it uses the MediaCodec-based Java one.
 * getMimeType asks the matching class for the type.
 */
package com.path.video.extractor;

import android.os.Build;

import com.path.common.util.ApiVersions;

import java.io.File;
import java.io.IOException;

public class MediaExtractorFactory {
    private MediaExtractorFactory() {}

    public static PathMediaExtractor create(File source, boolean allowFrameSkip) throws IOException {
        String mime = getMimeType(source);

        // Both parts of the condition need a level below Jelly Bean, so on later levels neither
        // frame skipping nor a Matroska type changes the choice; a null mime simply fails the
        // equals check.
        if ((allowFrameSkip || "video/x-matroska".equals(mime)) && ApiVersions.below(Build.VERSION_CODES.JELLY_BEAN))
            return new WebMExtractor(source);

        if (ApiVersions.below(Build.VERSION_CODES.JELLY_BEAN)) {
            return new PathNativeMediaExtractor(source);
        }
        else {
            return new JavaMediaExtractor(source);
        }
    }

    public static String getMimeType(File file) {
        if (ApiVersions.below(Build.VERSION_CODES.JELLY_BEAN))
            return PathNativeMediaExtractor.getMimeType(file);
        else
            return JavaMediaExtractor.getMimeType(file);
    }
}
