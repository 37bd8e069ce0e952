/*
 * Shows a hint bubble as a PopupWindow next to a target view. The builder methods only store
 * settings in fields. Nothing is inflated or shown until show(). That method inflates the layout
 * with the anchor's context, applies padding and background, and measures the content. It then
 * drops the bubble below the target, or lifts it above for Gravity.TOP. The popup is kept in
 * window so that dismiss() can close it, whether called from the touch listener, the delayed
 * auto-dismiss or the caller.
 */
package com.path.base.views.helpers;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A small hint bubble shown next to a view. Built with of()/forView(), then show(): the layout is
 * placed under (or over, for gravity TOP) the target, moved by offset, and goes away on touch or
 * after the duration.
 */
public class Tooltip {
    /**
     * Supplies only the context for inflation; target starts equal to it and is what the bubble is
     * positioned against.
     */
    private final View anchor;
    private View target;
    private int layoutResId;
    private boolean dismissOnTouch;
    private boolean autoDismiss;
    /**
     * Read only when autoDismiss is on; the default is three seconds.
     */
    private long durationMs = 3000;
    private int gravity = Gravity.BOTTOM;
    private int offset;
    private int imageResId;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    /**
     * Null until show(); each show() replaces it, so dismiss() closes only the latest bubble.
     */
    private PopupWindow window;

    private Tooltip(View anchor) {
        this.anchor = anchor;
        this.target = anchor;
    }

    public static Tooltip of(View anchor) {
        return new Tooltip(anchor);
    }

    public static Tooltip forView(View anchor) {
        return new Tooltip(anchor);
    }

    public Tooltip layout(int layoutResId) {
        this.layoutResId = layoutResId;
        return this;
    }

    public Tooltip dismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
        return this;
    }

    public Tooltip autoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public Tooltip duration(long durationMs) {
        this.durationMs = durationMs;
        return this;
    }

    /**
     * Gravity.TOP puts the bubble over the target; anything else under it.
     */
    public Tooltip gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public Tooltip position(int gravity) {
        return gravity(gravity);
    }

    public Tooltip offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Tooltip target(View target) {
        this.target = target;
        return this;
    }

    /**
     * Padding around the content and a background image drawn behind it; textResId is unused when
     * 0.
     */
    public Tooltip withImage(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int imageResId, int textResId) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.imageResId = imageResId;
        return this;
    }

    public void show() {
        // A popup needs the window token of an attached view, so while the target is not in a
        // window the call shows nothing and leaves no bubble to dismiss.
        if (target.getWindowToken() == null) {
            return;
        }
        View content = LayoutInflater.from(anchor.getContext()).inflate(layoutResId, null, false);
        // With no withImage() call all four paddings are 0, which clears any padding the layout
        // itself declared.
        content.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        if (imageResId != 0) {
            content.setBackgroundResource(imageResId);
        }
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (dismissOnTouch) {
            window.setOutsideTouchable(true);
            // A touch that reaches the content's own listener closes the bubble; returning true
            // consumes the event.
            content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    return true;
                }
            });
        }
        // Measured without size limits so its full height is known before it is on screen; the
        // height is needed only for the above-the-target shift.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The drop-down starts at the target's bottom edge. Example: target height 40, content
        // height 60, offset 10 with Gravity.TOP gives -110, so the bubble's bottom sits 10 pixels
        // above the target's top; any other gravity just moves it down by 10.
        int yOffset = gravity == Gravity.TOP ? -(target.getHeight() + content.getMeasuredHeight() + offset) : offset;
        window.showAsDropDown(target, 0, yOffset);
        if (autoDismiss) {
            // Posted on the target's handler. If a touch already closed the bubble, dismiss() sees
            // it is not showing and does nothing.
            target.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, durationMs);
        }
    }

    public void dismiss() {
        // Does nothing before show() or once the bubble is already closed.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
