/*
 * A frame layout that reports changed layout bounds to an optional listener and ties its
 * visibility to InOutAnimation runs. Starting an InOutAnimation makes it visible, and when that
 * animation ends it becomes GONE for OUT, otherwise VISIBLE. The direction is kept from
 * startAnimation until onAnimationEnd; any other animation clears it, so its end leaves visibility
 * alone.
 */
package com.path.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.path.base.views.animation.InOutAnimation;
import com.path.base.views.animation.InOutAnimation.Direction;
import com.path.base.views.listeners.LayoutChangedListener;

public class InOutFrameLayout extends FitsSystemWindowsFrameLayout {
    private Direction direction;
    private LayoutChangedListener layoutChangedListener;

    public InOutFrameLayout(Context context) {
        super(context);
    }

    public InOutFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutChangedListener(LayoutChangedListener layoutChangedListener) {
        this.layoutChangedListener = layoutChangedListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The listener is read once into a local and called only when the bounds actually changed.
        LayoutChangedListener listener = layoutChangedListener;
        if (changed && listener != null) {
            listener.onLayoutChanged(left, top, right, bottom);
        }
    }

    @Override
    public void startAnimation(Animation animation) {
        if (animation instanceof InOutAnimation) {
            // The view is made visible before the animation starts, so an entering animation is
            // drawn even if the view was hidden.
            setVisibility(View.VISIBLE);
        }
        this.direction = animation instanceof InOutAnimation
                ? ((InOutAnimation) animation).direction
                : null;

        super.startAnimation(animation);
        // A redraw of the whole root view is posted, not only of this view.
        getRootView().postInvalidate();
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if (direction != null) {
            setVisibility(direction == Direction.OUT ? View.GONE : View.VISIBLE);
        }
    }
}
