package com.path.base.events;

import com.path.base.App;

import de.greenrobot.event.EventBus;

/**
 * Subclasses post themselves to the EventBus instance held by App.
 */
public abstract class ApplicationBusEvent {

    public final void post2() {
        App.getInstance(EventBus.class).post(this);
    }

    public final void postDelayed(long delayMillis) {
        // Delivered on the main thread after the delay.
        App.getInstance(EventBus.class).postOnMainThreadWithDelay(this, delayMillis);
    }

}
