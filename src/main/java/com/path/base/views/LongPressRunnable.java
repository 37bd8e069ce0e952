/*
 * Starts a drag once the long press fires. It finds the item at the list's recorded down point and
 * stores its adapter id as the dragged item. It then captures a hover drawable from that item's
 * view, hides the view, sets the dragging flag and looks up the neighbour ids.
 */
package com.path.base.views;

import android.view.View;

class LongPressRunnable implements Runnable {
    final DragTouchListener outerListener;

    LongPressRunnable(DragTouchListener o) {
        outerListener = o;
    }

    @Override
    public void run() {
        outerListener.sortableList.scrollOffset = 0;

        int touchedPosition = outerListener.sortableList.pointToPosition(outerListener.sortableList.downTouchX, outerListener.sortableList.downTouchY);
        // getChildAt counts only visible children; e.g. position 12 with first visible 10 gives
        // child 2.
        int viewIndex = touchedPosition - outerListener.sortableList.getFirstVisiblePosition();
        View selectedView = outerListener.sortableList.getChildAt(viewIndex);
        outerListener.sortableList.mobileItemId = outerListener.sortableList.getAdapter().getItemId(touchedPosition);

        outerListener.sortableList.hoverDrawable = outerListener.sortableList.createHoverDrawable(selectedView);
        selectedView.setVisibility(View.INVISIBLE);
        selectedView.clearAnimation();
        outerListener.sortableList.dragging = true;
        outerListener.sortableList.updateNeighborIds(outerListener.sortableList.mobileItemId);
    }
}
