/*
 * A relative layout that reports changed layout bounds to an optional listener and drives its
 * visibility from InOutAnimation runs. An InOutAnimation is recorded when attached by setAnimation
 * or started by startAnimation. At animation end the view becomes GONE for OUT, otherwise VISIBLE,
 * and other animations clear the direction so visibility is left alone. Starting an animation can
 * post a redraw of only a given rectangle of the root view instead of the whole root.
 */
package com.path.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.path.base.views.animation.InOutAnimation;
import com.path.base.views.animation.InOutAnimation.Direction;
import com.path.base.views.listeners.LayoutChangedListener;

public class InOutRelativeLayout extends FitsSystemWindowsRelativeLayout {
    private Direction direction;
    private LayoutChangedListener layoutChangedListener;

    public InOutRelativeLayout(Context context) {
        super(context);
    }

    public InOutRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutChangedListener(LayoutChangedListener layoutChangedListener) {
        this.layoutChangedListener = layoutChangedListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The listener is copied into a local and called only when the bounds changed.
        LayoutChangedListener listener = layoutChangedListener;
        if (changed && listener != null) {
            listener.onLayoutChanged(left, top, right, bottom);
        }
    }

    @Override
    public void setAnimation(Animation animation) {
        // Recording the direction here means an animation attached without startAnimation still
        // sets visibility when it ends.
        this.direction = animation instanceof InOutAnimation ? ((InOutAnimation) animation).direction : null;
        super.setAnimation(animation);
    }

    @Override
    public void startAnimation(Animation animation) {
        // The -1 values mark "no rectangle", so the whole root view is invalidated.
        startAnimationWithInvalidate(animation, -1, -1, -1, -1);
    }

    public void startAnimationWithInvalidate(Animation animation, int l, int t, int r, int b) {
        if (animation instanceof InOutAnimation) {
            // The view is made visible first so an entering animation of a hidden view is drawn.
            setVisibility(View.VISIBLE);
        }
        this.direction = animation instanceof InOutAnimation ? ((InOutAnimation) animation).direction : null;
        super.startAnimation(animation);
        // The rectangle is used only when all four values are 0 or more; (0, 0, 480, -1), for
        // example, falls back to invalidating the whole root.
        if (l > -1 && t > -1 && r > -1 && b > -1) {
            getRootView().postInvalidate(l, t, r, b);
        } else {
            getRootView().postInvalidate();
        }
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if (direction != null) {
            setVisibility(direction == Direction.OUT ? View.GONE : View.VISIBLE);
        }
    }
}
