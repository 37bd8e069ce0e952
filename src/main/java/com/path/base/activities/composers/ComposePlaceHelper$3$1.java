package com.path.base.activities.composers;

import android.view.View;
import com.path.base.activities.support.MapViewHelper;

/**
 * Sets the map to View.GONE. It is posted when the screen change is animated and the last
 * visible screen is 1.
 */
class ComposePlaceHelper$3$1 implements Runnable {

    final ComposePlaceHelper$3 listener;

    ComposePlaceHelper$3$1(ComposePlaceHelper$3 listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        MapViewHelper mapViewHelper = listener.composer.mapViewHelper;
        if (mapViewHelper != null)
        {
            mapViewHelper.setVisibility(View.GONE);
        }
    }
}
