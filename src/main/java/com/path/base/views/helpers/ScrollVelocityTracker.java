/*
 * Estimates scroll direction and rate from successive position reports, and resets when scrolling
 * goes idle.
 */
package com.path.base.views.helpers;

import android.widget.GridView;

public class ScrollVelocityTracker {
    private int lastPosition = -1;
    private long lastTimeMillis = -1;
    private float velocity;

    public void updatePosition(int newPosition) {
        if (lastPosition != newPosition) {
            long currentTimeMillis = System.currentTimeMillis();
            long timeDelta = currentTimeMillis - lastTimeMillis;
            // Each change counts as one step however far the position moved. For example, 5 to 7
            // after 250 ms gives 4, 7 to 5 gives -4, and the first change after a reset gives 0.
            velocity = lastPosition == -1 ? 0 :
                    ((lastPosition > newPosition ? -1f : 1f) * 1000f) / timeDelta;
            lastPosition = newPosition;
            lastTimeMillis = currentTimeMillis;
        } else {
            velocity = 0;
        }
    }

    public void onScrollStateChanged(int scrollState) {
        if (scrollState == GridView.OnScrollListener.SCROLL_STATE_IDLE) {
            lastTimeMillis = -1;
            lastPosition = -1;
            velocity = 0;
        }
    }

    public float getVelocity() {
        return velocity;
    }
}
