/*
 * Redraws the list on every animation frame, because the animated hover drawable is only painted
 * during the list's dispatchDraw.
 */
package com.path.base.views;

import android.animation.ValueAnimator;

class HoverAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SortableListView sortableList;
    HoverAnimatorUpdateListener(SortableListView sortList) {
        sortableList = sortList;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        sortableList.invalidate();
    }
}
