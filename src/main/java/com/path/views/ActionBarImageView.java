/*
 * Swaps the shown bitmap with a fade instead of a hard cut. When a drawable is already showing,
 * the new bitmap gets a darkening color filter and fades in over the old one through an
 * AlphaTransitionDrawable. With nothing shown yet, the bitmap is set directly, with no filter and
 * no fade.
 */
package com.path.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.path.paperboy.R;

public class ActionBarImageView extends ImageView {

    public ActionBarImageView(Context context) {
        super(context);
    }

    public ActionBarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        Drawable oldDrawable = getDrawable();
        if (oldDrawable != null) {
            BitmapDrawable newDrawable = new BitmapDrawable(getResources(), bitmap);

            // darken the new bitmap
            newDrawable.setColorFilter(getResources().getColor(R.color.action_bar_photo_shadow), PorterDuff.Mode.DARKEN);

            // kick off the transition to fade bt the old and new
            AlphaTransitionDrawable transitionDrawable = new AlphaTransitionDrawable(new Drawable[] {oldDrawable, newDrawable}, 242);
            transitionDrawable.setCrossFadeEnabled(true);
            setImageDrawable(transitionDrawable);
            // Started only after setImageDrawable, which attaches the transition to this view so
            // its invalidations redraw it. It runs for 300 ms up to the alpha cap of 242 passed
            // above.
            transitionDrawable.startTransition(300);
        } else {
            // The first bitmap skips the darkening filter as well as the fade.
            super.setImageBitmap(bitmap);
        }
    }
}
