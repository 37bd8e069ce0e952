/*
 * Text view that can draw one drawable at its top-left over the text, reserve that drawable's
 * width as left padding, and report a measured width just wide enough for its widest line. It can
 * also ignore touches.
 */
package com.path.views.messaging;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.util.FloatMath;

import com.path.base.views.widget.CacheableLinkifiedTextView;

public class ChatBubbleTextView extends CacheableLinkifiedTextView {
    private Drawable compoundDrawable;
    /**
     * Hiding the drawable stops it being drawn, but its width is still reserved as padding.
     */
    private boolean compoundDrawableVisible = true;

    public ChatBubbleTextView(Context context) {
        super(context);
    }

    public ChatBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatBubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean shouldListenToTouches = true;

    /**
     * Off in lists, so touches on the text reach the row instead of its links.
     */
    public void setShouldListenToTouches(boolean shouldListenToTouches) {
        this.shouldListenToTouches = shouldListenToTouches;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When off, returns false without calling super, so link handling never sees the event.
        return shouldListenToTouches && super.onTouchEvent(event);
    }

    @Override
    public int getCompoundPaddingLeft() {
        // The drawable's width replaces the normal left padding rather than adding to it.
        return compoundDrawable == null ? getPaddingLeft() : compoundDrawable.getIntrinsicWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn after the text, at the 0,0 bounds set below, so it lies over the text's top-left
        // corner.
        super.onDraw(canvas);

        if (compoundDrawable != null && compoundDrawableVisible) {
            compoundDrawable.draw(canvas);
        }
    }

    public void setCompoundDrawable(Drawable drawable) {
        compoundDrawable = drawable;
        if (drawable != null) {
            // Bounds are set here because onDraw draws without setting them. A null drawable
            // clears it.
            compoundDrawable.setBounds(0, 0, compoundDrawable.getIntrinsicWidth(), compoundDrawable.getIntrinsicHeight());
        }
    }

    public void setCompoundDrawableVisibility(boolean visible) {
        compoundDrawableVisible = visible;
    }

    /**
     * Resource id 0 clears the drawable.
     */
    public void setCompoundDrawable(int res) {
        setCompoundDrawable(res == 0 ? null : getContext().getResources().getDrawable(res));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Layout layout = getLayout();

        if (layout != null) {
            // Width becomes the ceiling of the widest line plus the compound paddings, while
            // height keeps super's value. For example, lines of 80.2 and 120.5 give 121 plus
            // padding.
            int w = (int) FloatMath.ceil(getMaxLineWidth(layout)) + getCompoundPaddingLeft() + getCompoundPaddingRight();
            int h = getMeasuredHeight();
            setMeasuredDimension(w, h);
        }
    }

    private float getMaxLineWidth(Layout layout) {
        float width = 0;
        int lines = layout.getLineCount();

        for (int i = 0; i < lines; i++) {
            if (layout.getLineWidth(i) > width) {
                width = layout.getLineWidth(i);
            }
        }

        return width;
    }

}
