package com.path.base.util;

import android.widget.ImageView;

import com.path.base.pools.HttpImageListenerPool$OnDrawListener;

/**
 * Loads the image at a url into an image view, showing a placeholder (a drawable resource id; 0
 * for none) until it arrives.
 */
public interface ImageLoader {
    void displayImage(ImageView imageView, String url, int defaultDrawableId);

    /**
     * The listener, when given, is told once the image is drawn.
     */
    void loadImage(ImageView imageView, String url, int defaultDrawableId, HttpImageListenerPool$OnDrawListener onDrawListener);
}
