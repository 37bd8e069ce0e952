/*
 * Runs callers' tasks against a Google Play services API client, connecting on demand and
 * optionally disconnecting after a period of idleness. enqueue moves to the main thread, then
 * either runs the task on a connected client or queues it and calls connect. onConnected then
 * drains the queue in order. The client, the task queue and the suspended flag are shared by all
 * these paths, and a main-looper Handler carries the delayed disconnect message. Subclasses get
 * onClientConnected after each connection, and onConnectionError when Play services are missing or
 * a connection fails.
 */
package com.path.base.playservices;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.path.base.App;
import com.path.base.util.ThreadUtil;
import com.path.common.util.Ln;

import java.util.ArrayDeque;
import java.util.Deque;

public abstract class GoogleApiClientWrapper implements Handler.Callback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private GoogleApiClient googleApiClient;
    /**
     * Tasks waiting for a connection, run first in, first out; disconnect leaves them in place so
     * the next connect still runs them.
     */
    private final Deque<GoogleApiClientWrapper$GoogleApiClientTask> pendingTasks = new ArrayDeque<GoogleApiClientWrapper$GoogleApiClientTask>();
    /**
     * Set false only in the constructor when Play services are not usable; after that enqueue
     * neither runs nor queues any task.
     */
    private boolean available = true;
    /**
     * True from onConnectionSuspended until the next onConnected, disconnect or connection
     * failure; while true, connect will not start a new connection.
     */
    private boolean connectionSuspended = false;
    /**
     * Bound to the main looper so the delayed disconnect runs on the same thread that enqueue
     * switches to.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Idle time in milliseconds before an automatic disconnect; zero or less turns that off.
     */
    private long disconnectDelay = 0;

    private static final int MESSAGE_DISCONNECT = 1;

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true only for the disconnect message, so the Handler treats any other message as
        // unhandled.
        switch (msg.what) {
            case MESSAGE_DISCONNECT:
                disconnect();
                return true;
        }
        return false;
    }

    public GoogleApiClientWrapper() {
        // Checked once; a failure here is passed to onConnectionError with the raw status code and
        // no resolution intent.
        final int availability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(App.getContext());
        if(availability != ConnectionResult.SUCCESS) {
            available = false;
            onConnectionError(new ConnectionResult(availability, null));
            Ln.e("Google play services not available! :/");
        }
    }

    private void createClient() {
        // Tears down any existing client first, which also cancels a pending disconnect and clears
        // the suspended flag, so the new client starts from a clean state.
        disconnect();
        googleApiClient = App.getInstance(GoogleApiClientWrapper$GoogleApiClientProvider.class).createClient(this);
    }

    protected final GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    public void enqueue(final GoogleApiClientWrapper$GoogleApiClientTask task) {
        // Posts the call to the main thread, so this method only touches pendingTasks and the
        // client there.
        if(!ThreadUtil.isMainThread()) {
            ThreadUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    enqueue(task);
                }
            });
        } else if(isAvailable()) {
            // Running a task restarts the idle timer: with a 60000 ms delay, a task run at time t
            // pushes the disconnect to t plus 60 seconds.
            if (isConnected() && getGoogleApiClient() != null) {
                task.execute(getGoogleApiClient());
                scheduleDisconnect();
            } else {
                // The task is queued before connecting so that onConnected finds it and runs it.
                pendingTasks.add(task);
                connect();
            }
        }
    }

    public boolean isAvailable() {
        return available;
    }

    protected boolean isConnected() {
        return getGoogleApiClient() != null && getGoogleApiClient().isConnected();
    }

    private boolean canConnect() {
        return available && !connectionSuspended;
    }

    private void connect() {
        GoogleApiClient googleApiClient = getGoogleApiClient();
        // An idle client (neither connected nor connecting) is replaced, while one that is already
        // connecting is kept so its connection attempt is not interrupted.
        if (googleApiClient == null || (!googleApiClient.isConnected() && !googleApiClient.isConnecting())) {
            createClient();
            googleApiClient = getGoogleApiClient();
        }
        // A connection is started only when none is in progress and canConnect allows it;
        // otherwise queued tasks wait for onConnected. Callbacks are registered only if missing,
        // so a reused client never gets duplicate registrations.
        if (googleApiClient != null && !googleApiClient.isConnecting() && !googleApiClient.isConnected() && canConnect()) {
            if (!googleApiClient.isConnectionCallbacksRegistered(this)) {
                googleApiClient.registerConnectionCallbacks(this);
            }
            if (!googleApiClient.isConnectionFailedListenerRegistered(this)) {
                googleApiClient.registerConnectionFailedListener(this);
            }
            googleApiClient.connect();
        }
    }

    public void disconnect() {
        GoogleApiClient googleApiClient = getGoogleApiClient();
        // The field is cleared before the old client disconnects, so isConnected reports false
        // from here on.
        this.googleApiClient = null;
        if(googleApiClient != null) {
            if (googleApiClient.isConnected() || googleApiClient.isConnecting()) {
                googleApiClient.disconnect();
                // Do not clear the pending list when disconnecting
            }
        }
        cancelDisconnect();
        connectionSuspended = false;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        connectionSuspended = false;
        onClientConnected(bundle);
        GoogleApiClientWrapper$GoogleApiClientTask task;
        // Drains the queue in order. If the connection drops mid-drain, the current task goes back
        // to the front, keeping the order, and connect is retried.
        while ((task = pendingTasks.poll()) != null) {
            if (isConnected() && getGoogleApiClient() != null) {
                task.execute(getGoogleApiClient());
            } else {
                Ln.i("I'm not connected, something is wrong... let's try to reconnect :)");
                pendingTasks.addFirst(task);
                connect();
                return;
            }
        }
        // Only reached once the queue is empty, so the idle timer starts after the last queued
        // task.
        scheduleDisconnect();
    }

    @Override
    public final void onConnectionSuspended(int i) {
        // Blocks connect until onConnected fires again or disconnect runs.
        connectionSuspended = true;
        switch (i) {
            case 1:
                Ln.d("Google API client NOT connected: service disconnected!");
                break;
            case 2:
                Ln.d("Google API client NOT connected: network lost!");
                break;
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        Ln.e("Connection failed :/ %s", connectionResult.toString());
        connectionSuspended = false;
        onConnectionError(connectionResult);
        // A fresh client replaces the failed one but is not connected here; queued tasks stay
        // until a later enqueue calls connect.
        createClient();
    }

    protected abstract void onClientConnected(Bundle bundle);

    protected abstract void onConnectionError(ConnectionResult connectionResult);

    public void setDisconnectDelay(long delayMs) {
        this.disconnectDelay = delayMs;
        // Restarts the timer with the new value even when not connected; on timeout, disconnect
        // simply finds no client.
        scheduleDisconnect();
    }

    private void cancelDisconnect() {
        handler.removeMessages(MESSAGE_DISCONNECT);
    }

    private void scheduleDisconnect() {
        // Removing any earlier message first keeps at most one disconnect pending.
        cancelDisconnect();
        if(disconnectDelay > 0) {
            handler.sendEmptyMessageDelayed(MESSAGE_DISCONNECT, disconnectDelay);
        }
    }
}
