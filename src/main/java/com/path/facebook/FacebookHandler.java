/*
 * Central Facebook integration: an instance binds the Facebook UI lifecycle helper to one activity
 * and routes session changes to the internal status callback. The static methods work on the SDK's
 * single active session. They restore or clear that session from a stored token, check that it is
 * open and unexpired with the needed permissions, fetch the user's profile, and copy token data
 * into app settings. syncUserSession copies the session state into UserSession's connected and
 * publish-allowed flags, and it runs after every restore or clear and after sign-in opens a
 * session.
 */
package com.path.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.path.base.App;
import com.path.base.UserSession;
import com.path.base.util.BaseActivityHelper$ActivityLifecycleCallback;
import com.path.common.util.Ln;
import com.path.server.facebook.response.FacebookMeResponse;
import com.path.server.path.response2.BaseSettingsResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class FacebookHandler {

    Activity activity;
    FacebookHandler$InternalStatusCallback statusCallback;
    UiLifecycleHelper lifecycleHelper;
    /**
     * Computed once at class load; these publish permission strings decide whether publishing is
     * allowed.
     */
    private static final List<String> publishPermissions = FacebookHandler$FbPermissionSetFactory.toPermissionStrings(FacebookHandler$FbPermissionSetFactory.getPublishPermissions());
    /**
     * Lifecycle relay for the activity; on destroy it unregisters itself through this same field
     * and clears the handler's fields.
     */
    public final BaseActivityHelper$ActivityLifecycleCallback lifecycleCallback = new FacebookHandler$1(this);

    // Gives the status callback access to the private permission check.
    static boolean hasAllPermissions(Session session, List<String> permissions) {
        return FacebookHandler.restoreSessionCheck(session, permissions);
    }


    /**
     * The status callback is created first because the lifecycle helper is given it to receive
     * session changes.
     */
    public FacebookHandler(Activity activity) {
        this.activity = activity;
        this.statusCallback = new FacebookHandler$InternalStatusCallback(activity);
        this.lifecycleHelper = new UiLifecycleHelper(activity, this.statusCallback);
    }

    public static FacebookMeResponse fetchMe() {
        return fetchMeWithParams(null);
    }

    public static FacebookMeResponse fetchMeWithParams(Bundle params) {
        Ln.i("Making http request to Facebook with path \'me\' with params %s", new Object[]{params});
        // Blocks until the response arrives; the save task calls this from its background thread.
        Response response = executeRequest("me", params, HttpMethod.GET);
        GraphUser user = response.getGraphObjectAs(GraphUser.class);
        FacebookMeResponse meResponse = FacebookMeResponse.fromGraphUser(user);
        // Side effect: the fetched name is saved in UserSession, and clearSession resets it to
        // null.
        UserSession.getInstance().setFacebookName(meResponse.getName());
        return meResponse;
    }

    public static boolean isSessionOpen() {
        // A null permission set skips the permission check, so this only tests for an open session
        // whose token has not expired.
        return isActiveSessionValid((Set)null);
    }

    public static boolean isActiveSessionValid(Set<FacebookHandler$FbPermission> installedPermissions) {
        Session session = Session.getActiveSession();
        // A null or empty set passes; otherwise every permission string must be among the
        // session's granted permissions.
        return isSessionValid(session) && (installedPermissions == null || installedPermissions.isEmpty() || hasAllPermissions(session, FacebookHandler$FbPermissionSetFactory.toPermissionStrings(installedPermissions)));
    }

    public static void logout() {
        clearSession();
    }

    public static void clearSession() {
        // The null token takes the close branch, so the -1 expiry is never used.
        restoreSession(null, -1L, null);
        UserSession.getInstance().setFacebookName(null);
    }

    public static void restoreSession(String accessToken, long expirationDate, List<String> permissions) {
        if(accessToken != null) {
            // expirationDate is in epoch milliseconds, the unit Date takes, while fillSettings
            // writes the expiry in seconds.
            AccessToken t = AccessToken.createFromExistingAccessToken(accessToken, new Date(expirationDate), null, null, permissions);
            Session session = new Session(App.getContext());
            // Opened from the existing token before it becomes the active session, so the sync
            // that follows sees an open session.
            session.open(t, null);
            Session.setActiveSession(session);
        } else {
            closeSession(true);
        }

        syncUserSession();
    }

    public static void fillSettings(BaseSettingsResponse.BaseSettings settings, FacebookMeResponse response) {
        Session session = Session.getActiveSession();
        String token = null;
        if(session != null) {
            token = session.getAccessToken();
        }

        long expires = 0L;
        if(session != null && session.getExpirationDate() != null) {
            expires = session.getExpirationDate().getTime();
        }

        List<String> cachedPermissions = null;
        if(session != null) {
            cachedPermissions = session.getPermissions();
        }

        String facebookId = null;
        // An id is stored only when there is a token with a positive expiry and a profile;
        // otherwise an empty string is written.
        if(token != null && expires > 0L && response != null) {
            facebookId = response.getId();
        }

        if(facebookId == null) {
            settings.setFacebookId("");
        } else {
            settings.setFacebookId(facebookId);
        }

        List<String> scope = new ArrayList<>();
        if(cachedPermissions != null) {
            scope.addAll(cachedPermissions);
        }

        settings.setFacebookTokenScope(scope);
        if(token == null) {
            settings.setFacebookToken("");
        } else {
            settings.setFacebookToken(token);
        }

        // Milliseconds become whole seconds as a decimal string: 1500000000123 ms gives
        // "1500000000". With no expiry the value is "".
        if(expires > 0L) {
            settings.setFacebookTokenExpires(Long.toString(expires / 1000L));
        } else {
            settings.setFacebookTokenExpires("");
        }

    }

    private static Response executeRequest(String path, Bundle params, HttpMethod method) {
        Request request;
        // Without params the two-argument Request is used, so the method argument only matters
        // when params are given.
        if(params == null) {
            request = new Request(Session.getActiveSession(), path);
        } else {
            request = new Request(Session.getActiveSession(), path, params, method);
        }

        return request.executeAndWait();
    }

    /**
     * When clearTokenInfo is true, the stored token information is also cleared; any failure is
     * only logged.
     */
    private static void closeSession(boolean clearTokenInfo) {
        try {
            Session activeSession = Session.getActiveSession();
            if(activeSession != null) {
                if(clearTokenInfo) {
                    activeSession.closeAndClearTokenInformation();
                } else {
                    activeSession.close();
                }
            }
        } catch (Throwable e) {
            Ln.w(e, "Unable to close session. This should not cause any problems.", new Object[0]);
        }

    }

    static void syncUserSession() {
        Session activeSession = Session.getActiveSession();
        boolean sessionValid = isSessionValid(activeSession);
        UserSession userSession = UserSession.getInstance();
        userSession.setFacebookConnected(sessionValid);
        // Publishing is allowed only when the session is valid and holds every publish permission.
        userSession.setFacebookPublishAllowed(sessionValid && hasAllPermissions(activeSession, publishPermissions));
    }

    private static boolean isSessionValid(Session session) {
        // Example: an open session with a token that expired an hour ago fails the last test, so
        // the user is marked as not connected.
        return session != null && session.getAccessToken() != null && session.isOpened() && !session.isClosed() && session.getExpirationDate().getTime() > System.currentTimeMillis();
    }

    private static boolean restoreSessionCheck(Session session, List<String> permissions) {
        // A null permission list passes whenever the session reports any permission list, even an
        // empty one.
        return session != null && session.getPermissions() != null && (permissions == null || session.getPermissions().containsAll(permissions));
    }
}
