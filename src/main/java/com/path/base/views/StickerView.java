/*
 * Image view that shows a sticker through an image loader. setSticker sizes the layout params from
 * the sticker's scaled size and decides whether to mirror it. It then shows a loading background
 * and starts the load with a draw listener. The image matrix is built on the first draw that has a
 * drawable. That matrix stretches the image to the view size and mirrors it horizontally when
 * flipped is false.
 */
package com.path.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.path.base.R;
import com.path.base.pools.HttpImageListenerPool;
import com.path.base.util.ImageLoader;
import com.path.common.stickers.StickerProvider;
import com.path.base.pools.HttpImageListenerPool$OnDrawListener;

public class StickerView extends ImageView {

    private final Matrix imageMatrix = new Matrix();
    private boolean needsMatrixUpdate;
    // true draws the sticker as is, false mirrors it horizontally
    private boolean flipped;
    private final HttpImageListenerPool$OnDrawListener drawListener = new StickerDrawListener(this);

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSticker(ImageLoader imageLoader, StickerProvider sticker, boolean stickerOnRight, StickerProvider.StickerLocation location) {
        ViewGroup.LayoutParams lparams = getLayoutParams();
        int width = sticker.getScaledWidth(location);
        int height = sticker.getScaledHeight(location);
        // Without layout params the view keeps its current size.
        if (lparams != null) {
            lparams.width = width;
            lparams.height = height;
        }

        if (sticker.getIsDirectional()) {
            // Directional stickers draw as is when on the right and are mirrored otherwise.
            flipped = stickerOnRight;
        } else {
            // Non-directional stickers are never mirrored.
            flipped = true;
        }

        setLoadingState(true);
        imageLoader.loadImage(this, sticker.getScaledUrl(location), 0, drawListener);
        // Makes the next draw with a drawable rebuild the matrix for the new size and flip.
        needsMatrixUpdate = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();

        // The matrix needs the drawable's intrinsic size, so it waits until one is set.
        if (needsMatrixUpdate && d != null) {
            needsMatrixUpdate = false;
            updateMatrix(d, getWidth(), getHeight());
        }
        super.onDraw(canvas);
    }

    private void updateMatrix(Drawable wrapped, int finalWidth, int finalHeight) {
        final int width = wrapped.getIntrinsicWidth();
        final int height = wrapped.getIntrinsicHeight();
        final float xscale = (float) finalWidth / width;
        final float yscale = (float) finalHeight / height;

        imageMatrix.reset();
        if (flipped) {
            imageMatrix.setScale(xscale, yscale, 0, 0);
        } else {
            // A negative x scale mirrors around x = 0, and the translate shifts it back into view;
            // e.g. with width 100 and scale 1, x 10 maps to -10, then 90.
            imageMatrix.setScale(-xscale, yscale, 0, 0);
            imageMatrix.postTranslate(finalWidth, 0);
        }

        setScaleType(ImageView.ScaleType.MATRIX);
        setImageMatrix(imageMatrix);
    }

    final void setLoadingState(boolean loading) {
        // Resource 0 clears the loading background.
        setBackgroundResource(loading ? R.drawable.keyboard_loading : 0);
        setPadding(0, 0, 0, 0);
    }
}
