/*
 * Shows its image unscaled, pinned to the top and centered horizontally. It uses a matrix scale
 * type and rebuilds the translation whenever a drawable is set or refreshed.
 */
package com.path.base.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class TopCenterImageView extends PathImageView {
    public TopCenterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TopCenterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopCenterImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onSetImageDrawable(Drawable drawable) {
        centerImage(drawable);
        super.onSetImageDrawable(drawable);
    }

    @Override
    protected void onRefreshDrawable() {
        centerImage(getDrawable());
        super.onRefreshDrawable();
    }

    private void centerImage(Drawable drawable) {
        if (drawable != null) {
            final Matrix m = getImageMatrix();
            m.reset();
            // The shift is half the free padded width, rounded. Width 300, padding 10 and 10 and
            // image 200 give (280 - 200) * 0.5 + 0.5 = 40.5, cast to 40; the y shift stays 0.
            m.postTranslate((int) ((getWidth() - getPaddingLeft() - getPaddingRight() - drawable.getIntrinsicWidth())
                    * 0.5f + 0.5f), 0);
            setImageMatrix(m);
        }
    }

}
