/*
 * Exposes the frame's X and Y position as fractions of the display width and height, so callers
 * can set the position in relative units. The setters clamp the fraction to the range -1 to 1 and
 * multiply it by the display size, and the getters divide the current position back by it.
 */
package com.path.base.views;

import android.content.Context;
import android.util.AttributeSet;

import com.path.base.App;
import com.path.base.util.BaseViewUtils;

public class RelativeAnimationFrameLayout extends FitsSystemWindowsFrameLayout {
    /**
     * The display size is read once, when the view is created, from the application instance, so
     * later changes to it are not picked up.
     */
    private int displayWidth = BaseViewUtils.getDisplayWidth(App.getInstance());
    private int displayHeight = BaseViewUtils.getDisplayHeight(App.getInstance());

    public RelativeAnimationFrameLayout(Context context) {
        super(context);
    }

    public RelativeAnimationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeAnimationFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Limits a factor to the range -1 to 1, so 1.5 becomes 1 and -2 becomes -1.
     */
    private float clamp(float value) {
        if (value > 1f) {
            value = 1f;
        } else if (value < -1f) {
            value = -1f;
        }
        return value;
    }

    public void setXRel(float factor) {
        // On a display 1080 wide, a factor of 0.5 places the view at x 540.
        setX(clamp(factor) * displayWidth);
    }

    public float getXRel() {
        // The result is not clamped, so a view placed past the display edge by other means reports
        // a value above 1 or below -1.
        return getX() / displayWidth;
    }

    public void setYRel(float factor) {
        setY(clamp(factor) * displayHeight);
    }

    public float getYRel() {
        return getY() / displayHeight;
    }
}
