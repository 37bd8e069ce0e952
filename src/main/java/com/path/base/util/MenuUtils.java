package com.path.base.util;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;

import com.path.base.R;

/**
 * Helpers for options menus.
 */
public class MenuUtils {

    /**
     * While refreshing, the refresh item is disabled and its action view (if it has one) plays
     * the animation; otherwise the item is enabled and still. Menus without the item are left
     * alone.
     */
    public static void updateRefreshItem(Menu menu, Animation refreshAnimation, boolean refreshing) {
        MenuItem item = menu.findItem(R.id.refresh);
        if (item == null) {
            return;
        }
        item.setEnabled(!refreshing);
        View actionView = item.getActionView();
        if (actionView != null) {
            if (refreshing && refreshAnimation != null) {
                actionView.startAnimation(refreshAnimation);
            } else {
                actionView.clearAnimation();
            }
        }
    }
}
