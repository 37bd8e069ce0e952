/*
 * Applies a loaded background image to the activity's scrolling header. It then resets the scroll
 * position to 1.0, the value the pager listener produces on the first page. By the time it runs,
 * the header view may be absent or the activity may be finishing; in either case it does nothing.
 */
package com.path.base.activities.store;

import android.graphics.drawable.BitmapDrawable;

class ProductActivity$4$1 implements Runnable {
    final ProductActivity$4 listener;
    final BitmapDrawable drawable;
    
    ProductActivity$4$1(final ProductActivity$4 listener, final BitmapDrawable drawable) {
        this.listener = listener;
        this.drawable = drawable;
    }
    
    @Override
    public void run() {
        if (this.listener.activity.scrollingBackground != null && !this.listener.activity.isFinishing()) {
            this.listener.activity.scrollingBackground.setScrollingBackground(this.drawable);
            this.listener.activity.scrollingBackground.setScrollPosition(1.0f);
        }
    }
}
