/*
 * Receives Facebook session state changes and drives the rest of sign-in. A failure reaches the
 * auth callback as a cancel or an error. An opened session first gets any outstanding read
 * permission request and then any publish permission request, and each of these comes back into
 * this same callback. Once nothing is left to request, it refreshes the user's stored Facebook
 * flags and starts a background task that saves the token. The activity and the auth callback are
 * held weakly, so a flow whose owners are gone stops instead of keeping them alive.
 */
package com.path.facebook;

import android.app.Activity;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.path.common.util.Ln;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class FacebookHandler$InternalStatusCallback implements Session.StatusCallback {
    /**
     * Weak so that a destroyed activity halts the flow in call() rather than being kept alive by
     * the SDK holding this callback.
     */
    private final WeakReference<Activity> activityRef;
    private final List<String> publishPermissionList;
    private final List<String> readPermissions;
    /**
     * May be null, and then every outcome is only logged.
     */
    private WeakReference<FacebookHandler$AuthCallback> callbackRef;
    /**
     * One-shot flags, cleared the first time they are checked, so each kind is requested at most
     * once per flow.
     */
    private boolean needPublishPermissions;
    private boolean needReadPermissions;

    public FacebookHandler$InternalStatusCallback(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.readPermissions = new ArrayList<>();
        this.publishPermissionList = new ArrayList<>();
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        FacebookHandler$AuthCallback callback = null;
        if (this.callbackRef != null) {
            callback = this.callbackRef.get();
        }

        // A cancellation is told apart from other failures so a user backing out can be handled
        // differently from an error.
        if (exception != null) {
            Ln.e(exception, "Unable to authorize with Facebook. Exception returned by SDK. Session = %s", new Object[]{session});
            if (callback != null) {
                if (exception instanceof FacebookOperationCanceledException) {
                    callback.onCancelled();
                } else {
                    callback.onError(exception);
                }
            }
        } else if (session != null && (state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED)) {
            try {
                Activity activity = this.activityRef.get();
                if (activity == null) {
                    Ln.d("call(): Activity has been destroyed. Halting authentication flow ...");
                } else if (!this.requestMissingPermissions(activity, session)) {
                    FacebookHandler.syncUserSession();
                    FacebookHandler$SaveTokenTask.create(callback).execute();
                }
            } catch (Throwable e) {
                Ln.e(e, "Unable to authorize with Facebook. Exception caught after SDK successfully opened session.", new Object[0]);
                if (callback != null) {
                    // onComplete comes before onError here, the same order the save task uses.
                    callback.onComplete();
                    callback.onError(e);
                }
            }
        }

    }

    // Returns true when a new permission request has been started.
    private boolean requestMissingPermissions(Activity activity, Session session) {
        // Read permissions go first. The request passes this callback, so the session reports back
        // to call(). Example with both flags set and nothing granted: the first pass requests read
        // and returns true, the second requests publish and returns true, and the third returns
        // false, so saving begins.
        if (this.needReadPermissions) {
            this.needReadPermissions = false;
            if (!FacebookHandler.hasAllPermissions(session, this.readPermissions)) {
                session.requestNewReadPermissions((new Session.NewPermissionsRequest(activity, this.readPermissions)).setCallback(this));
                return true;
            }
        }

        if (this.needPublishPermissions) {
            this.needPublishPermissions = false;
            if (!FacebookHandler.hasAllPermissions(session, this.publishPermissionList)) {
                session.requestNewPublishPermissions((new Session.NewPermissionsRequest(activity, this.publishPermissionList)).setCallback(this));
                return true;
            }
        }

        return false;
    }
}
