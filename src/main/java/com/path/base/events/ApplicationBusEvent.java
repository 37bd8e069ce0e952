/*
 * Base for events that post themselves to the application-wide EventBus instance, either
 * immediately or, through postDelayed, after a given delay.
 */
package com.path.base.events;

import com.path.base.App;
import com.path.base.util.ThreadUtil;

import de.greenrobot.event.EventBus;

public abstract class ApplicationBusEvent {

    public final void post() {
        App.getInstance(EventBus.class).post(this);
    }

    public final void postDelayed(long delayMillis) {
        // Posted from the main thread after the delay.
        ThreadUtil.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                post();
            }
        }, delayMillis);
    }

}
