/*
 * Posted with a delay by the scroll workaround listener once scrolling stops, it resets the owning
 * list's friction to the platform's default scroll friction.
 */
package com.path.base.views;

import android.view.ViewConfiguration;

class FrictionRestoreTask implements Runnable {
    final LollipopScrollWorkaroundListener listener;
    FrictionRestoreTask(LollipopScrollWorkaroundListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.listView.setFriction(ViewConfiguration.getScrollFriction());
    }
}
