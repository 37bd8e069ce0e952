package com.path.base.activities.composers;

import android.view.View;
import com.path.base.activities.support.MapViewHelper;

/**
 * Sets the map to View.VISIBLE. It is posted for every other screen change.
 */
class ComposePlaceHelper$3$2 implements Runnable {

    final ComposePlaceHelper$3 listener;

    ComposePlaceHelper$3$2(ComposePlaceHelper$3 listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        MapViewHelper mapViewHelper = listener.composer.mapViewHelper;
        if (mapViewHelper != null)
        {
            mapViewHelper.setVisibility(View.VISIBLE);
        }
    }
}
