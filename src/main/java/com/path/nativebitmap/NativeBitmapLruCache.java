package com.path.nativebitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decoded images kept by key, up to maxSize bytes; the least recently used ones are released
 * first.
 */
public class NativeBitmapLruCache<K> extends NativeLruCache<K, NativeBitmapLruCache$NativeBitmap<K>> {

    public NativeBitmapLruCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Decodes the image file and keeps it under key. Nothing is kept when the file can't be
     * decoded. The format is the one the file was written in.
     */
    public void decodeAndPut(K key, String path, Bitmap.CompressFormat format) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            put(key, new NativeBitmapLruCache$NativeBitmap<K>(key, bitmap, format));
        }
    }
}
