/*
 * Long-press detector for list item views that starts a drag. On down it records the raw screen
 * position and posts a LongPressRunnable on the touched view. Lifting, cancelling, touching
 * outside or moving past the touch slop removes that runnable, so a drag only starts after a
 * steady hold. It consumes every event it receives.
 */
package com.path.base.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

class DragTouchListener implements View.OnTouchListener {
    float downRawX;
    float downRawY;
    final SortableListView sortableList;

    final Runnable longPressRunnable = new LongPressRunnable(this);

    DragTouchListener(SortableListView sortList) {
        sortableList = sortList;
    }


    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                v.removeCallbacks(longPressRunnable);
                break;
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // The delay is the pressed-state duration, and every removeCallbacks below targets
                // this same view and runnable.
                v.postDelayed(longPressRunnable, ViewConfiguration.getPressedStateDuration());
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                // Each axis allows plus or minus slop; e.g. with slop 8 and down x 100, the press
                // survives for any x from 92 to 108.
                if (x < downRawX - slop || x > downRawX + slop || y < downRawY - slop || y > downRawY + slop) {
                    v.removeCallbacks(longPressRunnable);
                }
                break;
        }
        return true;
    }
}
