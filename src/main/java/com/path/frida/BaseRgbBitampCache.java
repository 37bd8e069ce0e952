package com.path.frida;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Base of the caches of decoded bitmaps (D) read from a source (S), sized for one kind of media.
 */
public abstract class BaseRgbBitampCache<D, S> {
    /** What to load into a cache: the image's URL and the key it is cached under. */
    public interface BitmapRequest {
        String getKey();

        String getUrl();
    }

    protected final Context context;
    protected final int mediaWidth;
    protected final int mediaHeight;
    protected final Bitmap.Config config;
    protected final int maxSize;

    public BaseRgbBitampCache(Context context, int mediaWidth, int mediaHeight, Bitmap.Config config, int maxSize) {
        this.context = context;
        this.mediaWidth = mediaWidth;
        this.mediaHeight = mediaHeight;
        this.config = config;
        this.maxSize = maxSize;
    }
}
