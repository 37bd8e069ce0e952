package com.path.base.graphics;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * Cross-fades from the first layer to the second; the first fades out as the second fades in.
 */
public class FadeInLayerDrawable extends TransitionDrawable {

    public FadeInLayerDrawable(Drawable[] layers) {
        super(layers);
        setCrossFadeEnabled(true);
    }
}
