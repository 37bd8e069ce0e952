/*
 * Posted 500 ms after the latest suppressWorkaround call, it clears the suppressed flag so that
 * glitch detection in onScroll resumes.
 */
package com.path.base.views;

class SuppressionResetTask implements Runnable {
    final LollipopScrollWorkaroundListener listener;
    SuppressionResetTask(LollipopScrollWorkaroundListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.suppressed = false;
    }
}
