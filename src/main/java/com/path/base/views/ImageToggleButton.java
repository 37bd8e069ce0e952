/*
 * An image button with a checked state. A click flips the state unless toggling on click has been
 * turned off. Changing the state rebuilds the drawable state, which then carries state_checked so
 * state-list drawables can show it.
 */
package com.path.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.path.common.util.Ln;

public class ImageToggleButton extends ImageButton {

    private boolean checked;

    private boolean toggleableOnClick = true;

    /**
     * A one-entry state set that is merged into the drawable state while checked.
     */
    private static int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    public ImageToggleButton(Context context) {
        super(context);
    }

    public ImageToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setToggleableOnClick(boolean toggleableOnClick) {
        this.toggleableOnClick = toggleableOnClick;
    }

    public void toggle() {
        setChecked(!checked);
    }

    public void setChecked(boolean checked) {
        // The log line is written on every call, including calls that change nothing.
        Ln.d("sticker_toggle old value %s new value %s", this.checked, checked);
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean performClick() {
        // The state is flipped before super.performClick, so click listeners already see the new
        // value.
        if (toggleableOnClick)
            toggle();
        return super.performClick();
    }


    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // While checked, the base array is asked for one extra slot so mergeDrawableStates has
        // room to append the checked attribute.
        final int[] drawableState = checked ?
                super.onCreateDrawableState(extraSpace + CHECKED_STATE_SET.length)
            : super.onCreateDrawableState(extraSpace);
        return checked ? mergeDrawableStates(drawableState, CHECKED_STATE_SET) : drawableState;
    }
}
