package com.path.base.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that can keep its current picture while the next one loads: after lockDrawable, a
 * null drawable (the loader clearing the view) leaves the old picture in place until a new one
 * arrives.
 */
public class CacheableMediaImageView extends ImageView {
    private boolean drawableLocked;

    public CacheableMediaImageView(Context context) {
        super(context);
    }

    public CacheableMediaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CacheableMediaImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void lockDrawable() {
        drawableLocked = getDrawable() != null;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable == null && drawableLocked) {
            return;
        }
        drawableLocked = false;
        super.setImageDrawable(drawable);
    }
}
