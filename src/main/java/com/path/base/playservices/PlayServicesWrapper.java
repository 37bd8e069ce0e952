/*
 * Wraps a Play services client so callers can queue work that needs a live connection.
 * runWhenConnected runs a task at once if connected, or otherwise queues it and starts a
 * connection. onConnected drains the queue and then disconnects, so the connection is held only
 * while work is pending. A failed availability check in the constructor or a connection failure
 * clears the available flag, after which new tasks are dropped. runWhenConnected reposts itself to
 * the main thread before touching the queue.
 */
package com.path.base.playservices;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.path.base.App;
import com.path.base.util.ThreadUtil;
import com.path.common.util.Ln;

import java.util.ArrayDeque;
import java.util.Deque;

public abstract class PlayServicesWrapper <T extends GooglePlayServicesClient> implements ConnectionCallbacks, OnConnectionFailedListener {
    /**
     * Holds tasks waiting for a connection, in arrival order. A task put back after a dropped
     * connection goes to the front.
     */
    private final Deque<Runnable> pendingActions = new ArrayDeque<Runnable>();
    /**
     * Starts true and only ever becomes false. Once it is false, runWhenConnected ignores new
     * tasks and connectIfNeeded does nothing.
     */
    private boolean available = true;
    private final T client;

    public PlayServicesWrapper() {
        // createClient runs inside this constructor, before any subclass field initializers, so
        // overrides must not depend on subclass state. The same holds for onConnectionError below.
        client = createClient();
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(App.getInstance());
        if(status != ConnectionResult.SUCCESS) {
             available = false;
             onConnectionError(new ConnectionResult(status, null));
             Ln.e("Google play services not available! :/");
        }
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isConnected() {
        return getClient().isConnected();
    }

    @Override
    public void onConnected(Bundle bundle) {
        onConnectionReady(bundle);
        // The connection is rechecked before every task. If it has dropped, the task goes back to
        // the front, a reconnect is started, and draining resumes on the next onConnected.
        while(true) {
            Runnable runnable = pendingActions.poll();
            if(runnable == null) {
                // Once the queue is empty the connection is released, so each batch of tasks opens
                // and closes its own connection.
                getClient().disconnect();
                break;
            }  else if(isConnected()) {
                runnable.run();
            } else {
                Ln.i("I'm not connected, something is wrong... let's try to reconnect :)");
                pendingActions.addFirst(runnable);
                connectIfNeeded();
                break;
            }
        }
    }

    @Override
    public void onDisconnected() {
        Ln.d("Successfully disconnected");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Ln.e("Connection failed :/ %s", connectionResult.toString());
        available = false;
        onConnectionError(connectionResult);
    }

    public T getClient() {
        return client;
    }

    public void runWhenConnected(final Runnable runnable) {
        if (!ThreadUtil.isMainThread()) {
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    runWhenConnected(runnable);
                }
            });
        } else if(isAvailable()) {
            if(isConnected()) {
                runnable.run();
                // Even when already connected, the client is disconnected right after the task
                // runs.
                getClient().disconnect();
            } else {
                pendingActions.add(runnable);
                connectIfNeeded();
            }
        }
    }

    private void connectIfNeeded() {
        if(!getClient().isConnecting() && available) {
            getClient().connect();
        }
    }

    protected abstract void onConnectionReady(Bundle bundle);
    protected abstract T createClient();
    protected abstract void onConnectionError(ConnectionResult connectionResult);
}
