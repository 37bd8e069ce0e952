/*
 * Card base that sets the app's red colour on its popover helper and turns the host activity's
 * background dark red once an enter animation completes. It also tracks whether a resize animation
 * is running and reports that through shouldDimWhileResizing.
 */
package com.path.base.fragments.nux;

import android.view.Window;

import com.path.base.App;
import com.path.base.R;
import com.path.base.popover.AnimationState;
import com.path.base.popover.PopoverAnimationHelper;

public abstract class NuxDimmingOnActivityBgCard extends NuxBaseCardFragment {

    /**
     * True between ANIMATING and ANIMATION_DONE.
     */
    boolean resizing = false;
    
    @Override public boolean shouldDimWhileEntering() {
        // Once the activity background is already dark red, later cards stop dimming on enter.
        return isActivityActive() && !getNuxActivity().isDarkRedCardBackGround();
    }

    @Override public int computeAlphaEffect(float scale) {
        // Alpha falls linearly with scale: 0 gives 255, 0.5 gives 255 - 63 = 192, and 1 gives 128.
        return 255 - ((int)(127 * scale));
    }

    @Override public boolean shouldDimWhileExiting() {
        return false;
    }
    
    @Override public boolean shouldDimWhileResizing() {
        return resizing;
    }

    @Override protected Window getHostWindow() {
        return getActivity().getWindow();
    }
    
    @Override protected PopoverAnimationHelper createPopoverHelper() {
        return new PopoverAnimationHelper(this, R.layout.nux_popover_view, App.getContext().getResources().getColor(R.color.path_red));
    }
    
    @Override public void onAnimationStateChanged(AnimationState animationState) {
        super.onAnimationStateChanged(animationState);
        // Every state change, including the resizing flag, is ignored while the activity is gone
        // or finishing.
        if (isActivityActive()) {
            if (animationState == AnimationState.ENTER_ANIMATION_DONE) {
                if (shouldDimWhileEntering()) {
                    getNuxActivity().setDarkRedCardBackGround(true);
                }
            }
            if (animationState == AnimationState.ANIMATION_EXIT_DONE) {
                if (shouldDimWhileExiting()) {
                    getNuxActivity().setDarkRedCardBackGround(false);
                }
            }
            if (animationState == AnimationState.ANIMATING) {
                resizing = true;
            }
            if (animationState == AnimationState.ANIMATION_DONE) {
                resizing = false;
            }
        }
    }

}
