// Stand-in for the Facebook SDK (com.facebook.Session), which can't be had here.
// A session opens only from a token the app already holds; asking Facebook for new permissions is
// answered as cancelled, since no sign-in service is reachable.
package com.facebook;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class NewPermissionsRequest {
        final List<String> permissions;
        StatusCallback callback;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }

        public NewPermissionsRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    private static volatile Session activeSession;

    private SessionState state = SessionState.CREATED;
    private AccessToken token;
    private final List<StatusCallback> callbacks = new CopyOnWriteArrayList<StatusCallback>();

    /**
     * The context is ignored, so no application id or token cache is read, unlike the SDK's
     * session.
     */
    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public void addCallback(StatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    /** The given callback joins the session's callbacks; each hears that the session opened. */
    public void open(AccessToken accessToken, StatusCallback callback) {
        if (callback != null) {
            addCallback(callback);
        }
        this.token = accessToken;
        this.state = SessionState.OPENED;
        for (StatusCallback each : callbacks) {
            each.call(this, state, null);
        }
    }

    public String getAccessToken() {
        return token == null ? null : token.token;
    }

    public Date getExpirationDate() {
        return token == null ? null : token.expires;
    }

    public List<String> getPermissions() {
        return token == null ? null : new ArrayList<String>(token.permissions);
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public SessionState getState() {
        return state;
    }

    /**
     * Only the state changes here, and no status callback hears of it, whereas the SDK's close
     * reports the new state to the session's callbacks.
     */
    public void close() {
        state = SessionState.CLOSED;
    }

    public void closeAndClearTokenInformation() {
        token = null;
        close();
    }

    public void requestNewReadPermissions(NewPermissionsRequest request) {
        cancel(request);
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        cancel(request);
    }

    private void cancel(NewPermissionsRequest request) {
        if (request.callback != null) {
            request.callback.call(this, state, new FacebookOperationCanceledException("Facebook can't be reached"));
        }
    }
}
