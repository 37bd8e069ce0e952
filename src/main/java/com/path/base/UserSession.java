/*
 * Stores the signed-in user's session. Identity fields and account flags go through the injected
 * session helper, app-wide flags go to the default SharedPreferences from PathPreferenceManager,
 * and notification flags go to a separate "notification" preferences file. login checks
 * Credentials, wipes local user data, writes the identity keys and then posts UserLoggedInEvent.
 * logout clears the helper and the default preferences, posts UserLoggedOutEvent and truncates the
 * database. updateFromSettings merges server settings and posts SettingsUpdatedEvent, and
 * Credentials carries an AuthResponse into login.
 */
package com.path.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.path.base.authentication.UserSessionHelper;
import com.path.base.events.user.SettingsUpdatedEvent;
import com.path.base.events.user.UserLoggedInEvent;
import com.path.base.events.user.UserLoggedOutEvent;
import com.path.base.exceptions.ServerResponseException;
import com.path.base.jobs.JobManager;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.db.DbHelper;
import com.path.common.util.Ln;
import com.path.common.util.guava.Maps;
import com.path.common.util.guava.Preconditions;
import com.path.gcm.GcmPrefs;
import com.path.server.path.model2.CoverInfo;
import com.path.server.path.model2.User;
import com.path.server.path.response2.AuthResponse;
import com.path.server.path.response2.BaseSettingsResponse;

import de.greenrobot.event.EventBus;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@Singleton
public class UserSession {
    /**
     * Keys that clearSessionData sets to null. Only "token" is listed, so clearing a session
     * leaves username, userId and the other identity keys in place.
     */
    private static final String[] sessionKeys = new String[] { "token" };

    /**
     * The injector fills these fields after the constructor runs, so the constructor must not use
     * them.
     */
    @Inject
    UserSessionHelper sessionHelper;

    @Inject
    DbHelper dbHelper;

    @Inject
    GcmPrefs gcmPrefs;

    private final Context context;

    @Inject
    public UserSession() {
        // The single Context behind both preference getters in this class.
        this.context = App.getContext();
    }

    public static UserSession getInstance() {
        return App.get(UserSession.class);
    }

    /**
     * Default preferences are copied first and GCM preferences second, so a key present in both
     * ends with the GCM value. LinkedHashMap keeps that insertion order, which is the order
     * toString prints.
     */
    public Map<String, ?> getAllPreferences() {
        Map<String, Object> allPrefs = Maps.newLinkedHashMap();
        allPrefs.putAll(getPreferences().getAll());
        allPrefs.putAll(gcmPrefs.getPrefs().getAll());
        return allPrefs;
    }

    public boolean isLoggedIn() {
        // This needs both an account and a non-null token, so after clearSessionData nulls "token"
        // the user reads as logged out while the account still exists.
        return hasValidSession() && sessionHelper.getString("token", null) != null;
    }

    public void clearSession() {
        sessionHelper.resetAccountCache();
    }

    public boolean isSessionIncomplete() {
        // True when an account exists but the token or userId is missing, for example right after
        // clearSessionData. It can be true together with isLoggedIn when only userId is null.
        return hasValidSession() && (getToken() == null || getUserId() == null);
    }

    protected boolean hasValidSession() {
        return sessionHelper.hasAccount();
    }

    /**
     * Every session key is nulled first, and the JobManager is reset afterwards.
     */
    protected void clearSessionData() {
        for (String key : getSessionKeys()) {
            sessionHelper.setString(key, null);
        }
        App.get(JobManager.class).reset();
    }

    /**
     * This returns the shared array itself, so a caller that writes into it changes which keys
     * clearSessionData clears.
     */
    public static String[] getSessionKeys() {
        return sessionKeys;
    }

    public void login(Credentials credentials) {
        // isValid accepts either all four core fields null or all four set, so empty credentials
        // pass and login stores nulls. The failure message uses Credentials.toString, which leaves
        // out the token.
        Preconditions.checkArgument(credentials.isValid(), "Invalid credentials: " + credentials);
        LoginLogoutLog.log("LOGGING IN");
        // Old user data is wiped before the new identity is written. The login event is posted
        // last, so listeners read the stored values.
        clearUserData();
        sessionHelper.setString("username", credentials.username);
        sessionHelper.setString("messagingId", credentials.jabberId);
        sessionHelper.setString("token", credentials.token);
        sessionHelper.setString("userId", credentials.userId);
        sessionHelper.setString("firstName", credentials.firstName);
        sessionHelper.setString("lastName", credentials.lastName);
        setPhotoUrl(credentials.photoUrlSmall);
        setPhotoUrlMedium(credentials.photoUrlMedium);
        AnalyticsReporter.getInstance().scheduleSuperPropertiesUpdate();
        postUserLoggedIn();
    }

    /**
     * Clears the local user data and posts a new login event for the current user.
     */
    public void resetLoggedInUser() {
        // Keeps the stored identity and token but wipes local data and announces the login again.
        LoginLogoutLog.log("RESET USER alreadyLoggedin");
        clearUserData();
        postUserLoggedIn();
    }

    /**
     * Shared by login and resetLoggedInUser. It uses truncateForLogin rather than the truncateAll
     * that logout uses.
     */
    private void clearUserData() {
        dbHelper.truncateForLogin();
        App.get(JobManager.class).reset();
        App.get(LogoutManager.class).setLoginStates();
    }

    private void postUserLoggedIn() {
        App.get(EventBus.class).post(new UserLoggedInEvent());
    }

    /**
     * Clears all saved user info.
     */
    protected void logout() {
        // The logout event is posted before truncateAll, so subscribers called on the posting
        // thread still see the database contents. Notification and GCM preferences are not cleared
        // here.
        sessionHelper.logout();
        getPreferences().edit().clear().apply();
        App.get(EventBus.class).post(new UserLoggedOutEvent());
        dbHelper.truncateAll();
    }

    public String getMessagingId() {
        return sessionHelper.getString("messagingId");
    }

    public String getUsername() {
        return sessionHelper.getString("username");
    }

    public String getToken() {
        // Unlike the other getters, this passes an explicit null default, and isLoggedIn depends
        // on that null check.
        return sessionHelper.getString("token", null);
    }

    public String getUserId() {
        return sessionHelper.getString("userId");
    }

    public String getFirstName() {
        return sessionHelper.getString("firstName");
    }

    public User.Gender getGender() {
        // Enum.valueOf throws IllegalArgumentException when the stored string is not a constant
        // name. updateFromSettings stores any non-blank gender from the server as is.
        String gender = sessionHelper.getString("gender", User.Gender.unspecified.name());
        return User.Gender.valueOf(gender);
    }

    public void setNuxCompleted() {
        sessionHelper.setBoolean("completedNux", true);
    }

    public void setShowAllNotifsDisabled(boolean disabled) {
        Ln.i("---- setShowAllNotifsDisabledNotification: %s", disabled);
        // This goes to the notification file, which logout's clear of the default preferences does
        // not reach.
        getNotificationPreferences().edit().putBoolean("showAllNotifsDisabledNotification", disabled).apply();
    }

    public Boolean getHasPhoto() {
        // Returns three states: null when the key was never stored, otherwise the stored boolean.
        return sessionHelper.contains("hasPhoto") ? sessionHelper.getBoolean("hasPhoto", false) : null;
    }

    public String getPhotoUrl() {
        return sessionHelper.getString("photoUrl");
    }

    public void setPhotoUrl(String url) {
        sessionHelper.setString("photoUrl", url);
    }

    public String getPhotoUrlMedium() {
        return sessionHelper.getString("photoUrlMedium");
    }

    public void setPhotoUrlMedium(String url) {
        sessionHelper.setString("photoUrlMedium", url);
    }

    public String getCoverUrlSmall() {
        return sessionHelper.getString("coverUrlSmall");
    }

    public String getCoverUrlMedium() {
        return sessionHelper.getString("coverUrlMedium");
    }

    /**
     * Looked up on every call rather than cached.
     */
    private SharedPreferences getPreferences() {
        return PathPreferenceManager.getInstance(context).getDefaultPreferences();
    }

    public boolean isConnectedWithFacebook() {
        return getBoolean("connectedWithFacebook");
    }

    public void setConnectedWithFacebook(boolean connectedWithFacebook) {
        setBoolean("connectedWithFacebook", connectedWithFacebook);
    }

    public void setConnectedWithFoursquare(boolean connectedWithFoursquare) {
        setBoolean("connectedWithFoursquare", connectedWithFoursquare);
    }

    public void setConnectedWithTwitter(boolean connectedWithTwitter) {
        setBoolean("connectedWithTwitter", connectedWithTwitter);
    }

    public void setConnectedWithTumblr(boolean connectedWithTumblr) {
        setBoolean("connectedWithTumblr", connectedWithTumblr);
    }

    public void setConnectedWithInstagram(boolean connectedWithInstagram) {
        setBoolean("connectedWithInstagram", connectedWithInstagram);
    }

    public void setConnectedWithWordPress(boolean connectedWithWordPress) {
        setBoolean("connectedWithWordPress", connectedWithWordPress);
    }

    /**
     * Connected-with flags live in the session helper, while share-with flags live in the default
     * preferences that logout clears directly.
     */
    private boolean getBoolean(String key) {
        return sessionHelper.getBoolean(key);
    }

    private void setBoolean(String key, boolean value) {
        sessionHelper.setBoolean(key, value);
    }

    public void setShareWithFacebook(boolean share) {
        getPreferences().edit().putBoolean("shareWithFacebook", share).apply();
    }

    public void setShareWithFoursquare(boolean share) {
        getPreferences().edit().putBoolean("shareWithFoursquare", share).apply();
    }

    public void setShareWithTwitter(boolean share) {
        getPreferences().edit().putBoolean("shareWithTwitter", share).apply();
    }

    public void setShareWithTumblr(boolean share) {
        getPreferences().edit().putBoolean("shareWithTumblr", share).apply();
    }

    public void setShareWithInstagram(boolean share) {
        getPreferences().edit().putBoolean("shareWithInstagram", share).apply();
    }

    public void setShareWithWordPress(boolean share) {
        getPreferences().edit().putBoolean("shareWithWordPress", share).apply();
    }

    public void setFacebookName(String name) {
        sessionHelper.setString("facebookName", name);
    }

    public boolean isSettingsUploading() {
        return getPreferences().getBoolean("settingsUploading", false);
    }

    public void setSettingsUploading(boolean uploading) {
        getPreferences().edit().putBoolean("settingsUploading", uploading).apply();
    }

    private SharedPreferences getNotificationPreferences() {
        return PathPreferenceManager.getInstance(context).getPreferences("notification");
    }

    public void updateFromSettings(BaseSettingsResponse.BaseSettings settings) {
        // Only non-null names overwrite the stored ones, and gender must also be non-blank. A
        // gender of "" keeps the previous value.
        if (settings != null) {
            if (settings.getUserFirstName() != null) {
                sessionHelper.setString("firstName", settings.getUserFirstName());
            }
            if (settings.getUserLastName() != null) {
                sessionHelper.setString("lastName", settings.getUserLastName());
            }
            if (StringUtils.isNotBlank(settings.getUserGender())) {
                sessionHelper.setString("gender", settings.getUserGender());
            }
        }
        applySettingsPrefs(settings);
        // The event is posted after all writes, so handlers see the updated values.
        App.get(EventBus.class).post(new SettingsUpdatedEvent(settings));
    }

    private void applySettingsPrefs(BaseSettingsResponse.BaseSettings settings) {
        // A server value can set runNux but never clear it. Stored true with new false gives
        // !true||false, which is false, so the flag stays true. Stored false with new true stores
        // true. Clearing goes through setRunNux.
        boolean newValue = settings.shouldRunNux();
        if (!shouldRunNux() || newValue) {
            setRunNux(newValue);
        }
        // Always overwritten, even when the settings carry no phone number.
        sessionHelper.setString("phoneNumber", settings.getUserPhone());
    }

    public boolean shouldRunNux() {
        return getPreferences().getBoolean("runNux", false);
    }

    public void setRunNux(boolean runNux) {
        getPreferences().edit().putBoolean("runNux", runNux).apply();
    }

    public int getNumMoments() {
        // A return of -1 means no count has been stored yet.
        return getPreferences().getInt("numMoments", -1);
    }

    public void setNumMoments(int numMoments) {
        getPreferences().edit().putInt("numMoments", numMoments).apply();
    }

    public boolean isScreenErrorDialogHidden() {
        return getPreferences().getBoolean("dontShowScreenErrorDialog", false);
    }

    public void setScreenErrorDialogHidden(boolean hide) {
        getPreferences().edit().putBoolean("dontShowScreenErrorDialog", hide).apply();
    }

    public Boolean getOptedInToSendContacts() {
        String value = getPreferences().getString("optedInToSendContacts", null);
        // Stored as the string "true" or "false", so this parses it back. Null means the user
        // never answered.
        return value != null ? Boolean.valueOf(value) : null;
    }

    public void setOptedInToSendContacts(boolean optedInToSendContacts) {
        getPreferences().edit().putString("optedInToSendContacts", optedInToSendContacts ? "true" : "false").apply();
    }

    public void setSentContacts(boolean sentContacts) {
        getPreferences().edit().putBoolean("sentContacts", sentContacts).apply();
    }

    public void setPerformingPostSignUpNux(boolean isPerformingPostSignUpNux) {
        getPreferences().edit().putBoolean("isPerformingPostSignUpNux", isPerformingPostSignUpNux).apply();
    }

    public boolean isPerformingPostSignUpNux() {
        return getPreferences().getBoolean("isPerformingPostSignUpNux", false);
    }

    public boolean shouldRunNuxUserVerification() {
        // Defaults to true, so verification runs until something stores false.
        return getPreferences().getBoolean("shouldRunNuxUserVerification", true);
    }

    public void setShouldRunNuxUserVerification(boolean shouldRun) {
        getPreferences().edit().putBoolean("shouldRunNuxUserVerification", shouldRun).apply();

    }

    public void setShowPremiumPopover(boolean enabled) {
        getPreferences().edit().putBoolean("showPremiumPopover", enabled).apply();
    }

    // The onboarding screens name these flags their own way; they are the flags above.
    public void setNuxRequired(boolean required) {
        // Writes the same "runNux" key that applySettingsPrefs will not clear from a server value.
        setRunNux(required);
    }

    public void setOnboardingPending(boolean pending) {
        setShouldRunNuxUserVerification(pending);
    }

    public void setNeedsVerification(boolean needsVerification) {
        setShouldRunNuxUserVerification(needsVerification);
    }

    public void setPostNuxPending(boolean pending) {
        setPerformingPostSignUpNux(pending);
    }

    public void setContactsAccessGranted(boolean granted) {
        // Goes through the string-valued "optedInToSendContacts" key, not a boolean.
        setOptedInToSendContacts(granted);
    }

    public Boolean hasSentContacts() {
        // Returns three states like getHasPhoto: null until setSentContacts has stored a value.
        return getPreferences().contains("sentContacts") ? getPreferences().getBoolean("sentContacts", false) : null;
    }

    public void setSettingsSyncing(boolean syncing) {
        setSettingsUploading(syncing);
    }

    public void setFacebookConnected(boolean connected) {
        setConnectedWithFacebook(connected);
    }

    public void setFacebookPublishAllowed(boolean allowed) {
        // Stored through the session helper, the same store as the connected-with flags.
        setBoolean("facebookPublishAllowed", allowed);
    }

    public void setPasswordLogin(boolean passwordLogin) {
        setBoolean("passwordLogin", passwordLogin);
    }

    public void setSignedIn(boolean signedIn) {
        setBoolean("signedIn", signedIn);
    }

    public void setPushEnabled(boolean enabled) {
        // Lives with setShowAllNotifsDisabled in the notification file.
        getNotificationPreferences().edit().putBoolean("pushEnabled", enabled).apply();
    }

    /**
     * Latitude and longitude come from the caller, while city and temperatures come from
     * coverInfo, whose geo data and weather must be non-null. "coverInfoCreated" is a
     * System.nanoTime reading, comparable only with other nanoTime readings.
     */
    public void saveCoverInfo(CoverInfo coverInfo, float lat, float lon){
        getPreferences().edit().putFloat("coverInfoLat", lat)
                .putFloat("coverInfoLng", lon)
                .putString("coverInfoCity", coverInfo.getGeoData().getCity())
                .putFloat("coverInfoTempC", coverInfo.getWeather().getTemperatureC())
                .putFloat("coverInfoTempF", coverInfo.getWeather().getTemperatureF())
                .putLong("coverInfoCreated", System.nanoTime())
                .apply();
    }

    @Override
    public String toString() {
        // Masks the token value and prints all other values raw. For example, token=abc and
        // runNux=true give "[ token=**** runNux=true ]", and a null token prints as "null".
        StringBuffer buffer = new StringBuffer();
        buffer.append("[ ");
        Map<String, ?> allPrefs = getAllPreferences();
        for (String key : allPrefs.keySet()) {
            buffer.append(key).append("=");
            if ("token".equals(key)) {
                buffer.append(allPrefs.get(key) != null ? "****" : "null");
            } else {
                buffer.append(allPrefs.get(key));
            }
            buffer.append(" ");
        }
        buffer.append("]");
        return buffer.toString();
    }

    /**
     * Mutable carrier of login data whose setters return this, so calls can be chained as
     * fromAuthResponse does.
     */
    public static class Credentials {
        public String username;
        public String jabberId;
        public String token;
        public String userId;
        public String firstName;
        public String lastName;

        public String photoUrlSmall;
        public String photoUrlMedium;

        public Credentials() {

        }

        public static Credentials fromAuthResponse(AuthResponse response) throws ServerResponseException {
            // A response that fails its own validation becomes a ServerResponseException before
            // any field is read.
            if (!response.validate()) {
                throw new ServerResponseException();
            }
            Credentials credentials = new Credentials()
                    .setUserId(response.getId())
                    .setJabberId(response.getJabberId())
                    .setUsername(response.getUsername())
                    .setFirstName(response.getFirstName())
                    .setLastName(response.getLastName())
                    .setToken(response.getOauthToken());
            // The photo is optional, and without it both URLs stay null, which login then stores.
            if (response.getPhoto() != null) {
                credentials.photoUrlSmall = response.getPhoto().getSmallUrl();
                credentials.photoUrlMedium = response.getPhoto().getMediumUrl();
            }
            return credentials;
        }

        public Credentials setUsername(String username) {
            this.username = username;
            return this;
        }

        public Credentials setJabberId(String jabberId) {
            this.jabberId = jabberId;
            return this;
        }

        public Credentials setToken(String token) {
            this.token = token;
            return this;
        }

        public Credentials setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Credentials setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Credentials setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        final boolean isValid() {
            // Empty credentials count as valid. Otherwise all four of jabberId, username, token
            // and userId must be set, so token "t" with jabberId null fails. Names and photo URLs
            // are never checked.
            if (username == null && token == null && userId == null && jabberId == null) {
                return true;
            }
            return jabberId != null && username != null && token != null && userId != null;
        }

        @Override
        public String toString() {
            // Reflection prints every field except token, which keeps the secret out of login's
            // failure message.
            return new ReflectionToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                    .setExcludeFieldNames("token").toString();
        }
    }

    /**
     * Checked exception whose constructors pass a message, and optionally a cause, to Exception.
     */
    public static class UserSessionException extends Exception {

        public UserSessionException(String message) {
            super(message);
        }

        public UserSessionException(String message, Throwable e) {
            super(message, e);
        }
    }

}
