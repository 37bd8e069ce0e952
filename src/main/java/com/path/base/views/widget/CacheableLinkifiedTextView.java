package com.path.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Shows text that was linkified once and cached by its caller. Long clicks go to the parent view
 * unless told otherwise, so a list row keeps its own long-click handling.
 */
public class CacheableLinkifiedTextView extends TextView {
    private boolean shouldBubbleUpLongClicks = true;

    public CacheableLinkifiedTextView(Context context) {
        super(context);
    }

    public CacheableLinkifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CacheableLinkifiedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShouldBubbleUpLongClicks(boolean shouldBubbleUpLongClicks) {
        this.shouldBubbleUpLongClicks = shouldBubbleUpLongClicks;
    }

    @Override
    public boolean performLongClick() {
        if (shouldBubbleUpLongClicks && getParent() instanceof View) {
            return ((View) getParent()).performLongClick();
        }
        return super.performLongClick();
    }
}
