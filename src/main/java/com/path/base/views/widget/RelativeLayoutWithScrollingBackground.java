/*
 * Draws a drawable behind the children, scaled to at least 1.4 times the view's width and at least
 * its full height, and shifted sideways so the view shows a panned window of it. The shift is kept
 * in scrollOffset, which ranges from the view width minus the scaled width up to 0. Callers set it
 * in pixels, or as a 0..1 fraction that onDraw converts on the next frame. Bounds are recomputed
 * in onDraw after the drawable or the size changes.
 */
package com.path.base.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeLayoutWithScrollingBackground extends RelativeLayout {
    private Drawable scrollingBackground = null;
    private int backgroundWidth, backgroundHeight;
    /**
     * Integer.MIN_VALUE marks an unset offset. The first bounds pass replaces it with minScrollX,
     * which lines up the background's right edge with the view's.
     */
    private int scrollOffset = Integer.MIN_VALUE;
    private float scrollScale = 1.4f;
    Float scrollFraction;
    boolean boundsDirty = true;
    private int minScrollX = Integer.MIN_VALUE, maxScrollOffset = 0;

    public RelativeLayoutWithScrollingBackground(Context context) {
        super(context);
        // ViewGroups skip onDraw by default, and the background is painted there.
        setWillNotDraw(false);
    }

    public RelativeLayoutWithScrollingBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public RelativeLayoutWithScrollingBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public Drawable getScrollingBackground() {
        return scrollingBackground;
    }

    public void setScrollingBackground(Drawable scrollingBackground) {
        this.scrollingBackground = scrollingBackground;
        if (scrollingBackground != null) {
            backgroundWidth = scrollingBackground.getIntrinsicWidth();
            backgroundHeight = scrollingBackground.getIntrinsicHeight();
        }

        boundsDirty = true;
        invalidate();
    }

    public void setScrollPosition(float offset) {
        scrollFraction = offset;
        invalidate();
    }

    public void setScrollPosition(int position) {
        scrollOffset = position;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        boundsDirty = true;
    }

    private void clampScrollOffset() {
        if (scrollOffset < minScrollX) {
            scrollOffset = minScrollX;
        } else if (scrollOffset > maxScrollOffset) {
            scrollOffset = maxScrollOffset;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (scrollingBackground != null) {
            if (boundsDirty) {
                // Width 400 with a square 1000x1000 drawable gives w 560 and h 560; a view taller
                // than h grows both by height/h.
                int w = (int) (getWidth() * scrollScale);
                // preserve aspect ratio
                int h = (int) (w * 1f * backgroundHeight / backgroundWidth);
                if (h < getHeight()) {
                    // adjust to fill height
                    float scale = 1f * getHeight() / h;
                    w *= scale;
                    h *= scale;
                }

                scrollingBackground.setBounds(0, 0, w, h);

                // For the example, 400 - 560 = -160. With 0 as the other limit, the image always
                // spans the visible width.
                minScrollX = getWidth() - w;
                maxScrollOffset = 0;

                if (scrollOffset == Integer.MIN_VALUE) {
                    scrollOffset = minScrollX;
                }

                boundsDirty = false;
            }

            if (scrollFraction != null) {
                // A fraction of 0.25 maps to -160 + 160 * 0.25 = -120. It is cleared after use so
                // a later pixel position is not overridden.
                scrollOffset = (int) (minScrollX + (maxScrollOffset - minScrollX) * scrollFraction);
                scrollFraction = null;
            }

            // Pixel positions from setScrollPosition(int) are kept within [minScrollX, 0] here.
            clampScrollOffset();

            canvas.save();
            canvas.translate(scrollOffset, 0);
            scrollingBackground.draw(canvas);
            canvas.restore();
        }
    }
}
