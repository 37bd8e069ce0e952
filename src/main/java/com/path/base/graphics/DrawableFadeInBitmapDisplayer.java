/*
 * Displays loaded bitmaps for Universal Image Loader, fading them in only for the load sources
 * enabled at construction. When the target is an ImageView that already shows a drawable or
 * background, the new bitmap cross-fades over it through a FadeInLayerDrawable; otherwise the
 * bitmap is set directly and the view fades in from transparent. Sources left disabled get the
 * bitmap with no animation.
 */
package com.path.base.graphics;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class DrawableFadeInBitmapDisplayer implements BitmapDisplayer {
    private final int fadeDuration;
    private final boolean fadeFromNetwork;
    private final boolean fadeFromDisc;
    private final boolean fadeFromMemory;

    /**
     * Fades images from every source.
     */
    public DrawableFadeInBitmapDisplayer(int fadeDuration) {
        this(fadeDuration, true, true, true);
    }

    public DrawableFadeInBitmapDisplayer(int fadeDuration, boolean fadeFromNetwork, boolean fadeFromDisc, boolean fadeFromMemory) {
        this.fadeDuration = fadeDuration;
        this.fadeFromNetwork = fadeFromNetwork;
        this.fadeFromDisc = fadeFromDisc;
        this.fadeFromMemory = fadeFromMemory;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        if((fadeFromNetwork && loadedFrom == LoadedFrom.NETWORK) ||
                (fadeFromDisc && loadedFrom == LoadedFrom.DISC_CACHE) ||
                (fadeFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {

            Drawable previousDrawable = null;
            View v = imageAware.getWrappedView();
            // Only ImageViews are checked for an old drawable; for other wrapped views, or none,
            // the plain fade path is taken.
            if(v instanceof ImageView) {
                previousDrawable = ((ImageView)v).getDrawable();
                if(previousDrawable == null) {
                    // A view with no image but a background cross-fades from the background
                    // instead.
                    previousDrawable = v.getBackground();
                }
            }

            if(previousDrawable != null) {
                FadeInLayerDrawable fadeInLayerDrawable = new FadeInLayerDrawable(new Drawable[] {previousDrawable, new BitmapDrawable(v.getResources(), bitmap)});
                imageAware.setImageDrawable(fadeInLayerDrawable);
                // The transition starts only after the layered drawable is set on the view.
                fadeInLayerDrawable.startTransition(fadeDuration);
            } else {
                imageAware.setImageBitmap(bitmap);
                startFadeIn(v, fadeDuration);
            }
        } else {
            imageAware.setImageBitmap(bitmap);
        }
    }

    public static void startFadeIn(View v, int duration){

        // A null view is skipped, since the bitmap was already set through the ImageAware.
        if(v != null) {
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(duration);
            // Decelerating interpolation makes the fade quick at first and slow toward full
            // opacity.
            anim.setInterpolator(new DecelerateInterpolator());
            v.startAnimation(anim);
        }
    }
}
