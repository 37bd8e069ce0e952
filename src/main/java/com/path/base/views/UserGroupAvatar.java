package com.path.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.path.base.util.ImageLoader;

import java.util.List;

/**
 * The avatar of a conversation: the first participant's photo, with an optional overlay drawn on
 * top (the group frame). With custom drawing off only the photo shows.
 */
public class UserGroupAvatar extends ImageView {
    private boolean drawCustom = true;
    private Drawable overlay;

    public UserGroupAvatar(Context context) {
        super(context);
    }

    public UserGroupAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserGroupAvatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawCustom(boolean drawCustom) {
        this.drawCustom = drawCustom;
        invalidate();
    }

    /**
     * An empty list clears the avatar to the default bitmap, or to nothing.
     */
    public void setPhotoUrls(List<String> urls, ImageLoader imageLoader, Bitmap defaultBitmap) {
        overlay = null;
        setImageBitmap(defaultBitmap);
        if (urls != null && !urls.isEmpty() && imageLoader != null) {
            imageLoader.displayImage(this, urls.get(0), 0);
        }
    }

    public void setPhotoUrlsWithOverlay(List<String> urls, ImageLoader imageLoader, Bitmap defaultBitmap, int overlayResId) {
        setPhotoUrls(urls, imageLoader, defaultBitmap);
        overlay = overlayResId == 0 ? null : getResources().getDrawable(overlayResId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawCustom && overlay != null) {
            overlay.setBounds(0, 0, getWidth(), getHeight());
            overlay.draw(canvas);
        }
    }
}
