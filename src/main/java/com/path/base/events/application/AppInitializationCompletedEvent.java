/*
 * Keeps the app start time it is given and logs that value at debug level as soon as the event is
 * built.
 */
package com.path.base.events.application;

import com.path.common.util.Ln;

public class AppInitializationCompletedEvent {

    private final long appStartTime;

    public AppInitializationCompletedEvent(long appStartTime) {
        this.appStartTime = appStartTime;

        Ln.d("app initialized. time since app start: %s", Long.valueOf(this.appStartTime));
    }

}
