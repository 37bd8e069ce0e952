/*
 * Carries whether the device is connected, as one immutable flag fixed when the event is built.
 */
package com.path.base.events.network;

public class ConnectivityChangedEvent {
    private final boolean connected;

    public ConnectivityChangedEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
