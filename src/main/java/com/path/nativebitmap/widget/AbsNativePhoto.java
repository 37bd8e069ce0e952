/*
 * FrameLayout base that holds a color and a grayscale NativeImageView behind getters; nothing here
 * assigns the protected fields, so both stay null until a subclass sets them.
 */
package com.path.nativebitmap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AbsNativePhoto extends FrameLayout {
    protected NativeImageView colorImage;
    protected NativeImageView grayscaleImage;

    public AbsNativePhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeImageView getGrayscaleImage() {
        return this.grayscaleImage;
    }

    public NativeImageView getColorImage() {
        return this.colorImage;
    }
}
