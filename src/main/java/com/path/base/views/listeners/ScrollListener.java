/*
 * Callback receiving a view's new and previous horizontal and vertical scroll offsets.
 */
package com.path.base.views.listeners;

import android.view.View;

public interface ScrollListener {
    void onScrolled(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
