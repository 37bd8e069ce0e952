/*
 * One-shot pre-draw listener added after a swap and adapter refresh. It hides the view now showing
 * the dragged item and shows the swapped item's view. That view is then animated from the dragged
 * view's top back to its own laid-out position. It also adds the swap offset to the list's scroll
 * offset.
 */
package com.path.base.views;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

class HoverPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final SortableListView sortableList;
    final ViewTreeObserver observer;
    final long itemId;
    final int offset;

    HoverPreDrawListener(SortableListView sortList, ViewTreeObserver view, long id, int offset) {
        sortableList = sortList;
        observer = view;
        itemId = id;
        this.offset = offset;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes this run for one frame per swap.
        observer.removeOnPreDrawListener(this);
        View switchView = sortableList.getViewForId(itemId);
        View mobileView = sortableList.getViewForId(sortableList.mobileItemId);

        // mobile view has moved to swap position.
        // show the switch view and anim the switch view
        // into position from the mobile view
        mobileView.setVisibility(View.INVISIBLE);
        mobileView.clearAnimation();
        switchView.setVisibility(View.VISIBLE);

        // The swap reset downTouchY to the current touch, so adding the old drag offset here keeps
        // the hover drawable under the finger.
        sortableList.scrollOffset += offset;

        ObjectAnimator animator = ObjectAnimator.ofFloat(switchView,
                "translationY",
                mobileView.getTop() - switchView.getTop(),
                0);
        animator.setDuration(sortableList.moveDuration);
        animator.start();
        return true;
    }
}
