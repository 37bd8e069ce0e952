/*
 * Listens for screen changes on the compose container and posts one of two prebuilt runnables to
 * it: the ComposePlaceHelper$3$1 instance sets the map GONE, and the ComposePlaceHelper$3$2
 * instance sets it VISIBLE.
 */
package com.path.base.activities.composers;

import android.view.View;

import com.path.base.views.listeners.ScreenChangedListener;

class ComposePlaceHelper$3
        implements ScreenChangedListener
{

    final ComposePlaceHelper composer;
    private final Runnable showRunnable;
    private final Runnable hideRunnable;

    @Override
    public void onScreenChanged(boolean animated, boolean enabled, int lastVisibleScreen)
    {
        // Posting defers the visibility change to the container's message queue; nothing is posted
        // once onDestroy has nulled screenContainer.
        View view = composer.screenContainer;
        if (view != null)
        {
            if (animated && lastVisibleScreen == 1)
            {
                view.post(showRunnable);
            } else
            {
                view.post(hideRunnable);
            }
        }
    }


    ComposePlaceHelper$3(ComposePlaceHelper owner)
    {
        composer = owner;
        showRunnable = new ComposePlaceHelper$3$1(this);
        hideRunnable = new ComposePlaceHelper$3$2(this);
    }
}
