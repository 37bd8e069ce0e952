package com.path.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view for people's photos; the image loader treats it as a profile photo.
 */
public class CacheableProfilePhoto extends ImageView {
    public CacheableProfilePhoto(Context context) {
        super(context);
    }

    public CacheableProfilePhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CacheableProfilePhoto(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
