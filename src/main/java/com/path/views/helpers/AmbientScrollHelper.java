/*
 * Turns list scroll-state changes into an autoplay permission for one listener: a fling forbids
 * play and every other state allows it.
 */
package com.path.views.helpers;

import android.widget.AbsListView;

public class AmbientScrollHelper {
    public interface AmbientScrollListener {
        public void setPlayAllowed(boolean playAllowed);

    }

    private AmbientScrollListener listener;
    public AmbientScrollHelper(AmbientScrollListener listener) {
        this.listener = listener;
    }

    public void onScroll(int dy) {

    }

    /**
     * The listener hears every change, even when the permission stays the same.
     */
    public void onScrollStateChanged(int state) {
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            // fling: stop autoplay
            listener.setPlayAllowed(false);

        } else {
            // idle or scrolling: allow autoplay
            listener.setPlayAllowed(true);
        }
    }
}
