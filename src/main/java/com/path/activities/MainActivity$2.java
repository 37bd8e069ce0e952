/*
 * A one-shot pre-draw listener that, just before the pager first draws, tells the syncer to mark
 * the current page's fragment visible to the user.
 */
package com.path.activities;

import android.view.ViewTreeObserver;

class MainActivity$2 implements ViewTreeObserver.OnPreDrawListener {
    final MainActivity activity;
    final MainActivity$TabSyncer syncer;

    MainActivity$2(MainActivity activity, MainActivity$TabSyncer syncer) {
        this.activity = activity;
        this.syncer = syncer;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes the sync run only once.
        this.activity.viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
        this.syncer.syncFragment(this.activity.viewPager.getCurrentItem(), true);
        // Returning false cancels the current drawing pass.
        return false;
    }
}
