package com.path.nativebitmap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.path.nativebitmap.NativeBitmapLruCache$NativeBitmap;

/**
 * An image view that shows cached images; it is itself the view images are drawn into.
 */
public class NativeImageView extends ImageView {

    public NativeImageView(Context context) {
        super(context);
    }

    public NativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView getActivatedImageView() {
        return this;
    }

    public void setNativeBitmap(NativeBitmapLruCache$NativeBitmap<String> nativeBitmap) {
        setImageBitmap(nativeBitmap.getBitmap());
    }
}
