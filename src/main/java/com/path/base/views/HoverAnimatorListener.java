/*
 * Listener for the drop animation of the hover drawable. It disables the list while the animation
 * runs. When the animation ends it clears the three drag ids and the hover drawable, then
 * re-enables and redraws the list. It shows every child view again and hands the stored event to
 * the list's end hook.
 */
package com.path.base.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.View;

class HoverAnimatorListener extends AnimatorListenerAdapter {
    final SortableListView sortableList;
    final MotionEvent event;
    HoverAnimatorListener(SortableListView sortList, MotionEvent event) {
        this.sortableList = sortList;
        this.event = event;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.sortableList.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.sortableList.aboveItemId = -1L;
        this.sortableList.mobileItemId = -1L;
        this.sortableList.belowItemId = -1L;
        this.sortableList.hoverDrawable = null;
        this.sortableList.setEnabled(true);
        this.sortableList.invalidate();
        // Restores the dragged item's view, which was hidden while the hover drawable stood in for
        // it.
        for (int i = 0; i < this.sortableList.getChildCount(); i++) {
            this.sortableList.getChildAt(i).setVisibility(View.VISIBLE);
        }

        this.sortableList.onHoverViewAnimationEnd(event);
    }
}
