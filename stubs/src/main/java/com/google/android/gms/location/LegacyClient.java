// Part of the stand-in for Google Play services (the old GooglePlayServicesClient family), which can't be had here.
// connect() reports onConnected on the main looper, as the real clients do asynchronously.
package com.google.android.gms.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

abstract class LegacyClient implements GooglePlayServicesClient {
    private final ConnectionCallbacks callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean connecting;
    private volatile boolean connected;

    LegacyClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        this.callbacks = callbacks;
    }

    @Override
    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connecting) {
                    connecting = false;
                    connected = true;
                    callbacks.onConnected(null);
                }
            }
        });
    }

    @Override
    public void disconnect() {
        boolean was = connected;
        connecting = false;
        connected = false;
        if (was) {
            callbacks.onDisconnected();
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }
}
