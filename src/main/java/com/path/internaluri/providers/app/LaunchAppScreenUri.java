/*
 * Maps an app screen URI, whose single path segment names a screen type, to a screen-type enum
 * value and back, and resolves that type to an activity and fragment pair through a callback. The
 * setter annotated for the appScreenType placeholder parses the segment, and the matching getter
 * writes it back. createFor sets the field directly when a URI is built in code. Subclasses extend
 * getFragmentClass for the types this class leaves unresolved.
 */
package com.path.internaluri.providers.app;

import android.app.Activity;

import com.path.base.App;
import com.path.base.activities.FragmentActivity;
import com.path.base.activities.store.StickerReorderFragment;
import com.path.common.util.bugs.ErrorReporting;
import com.path.internaluri.BaseInternalUriProvider;
import com.path.internaluri.InternalUri$FragmentClassCallback;
import com.path.internaluri.UriClass;
import com.path.internaluri.UriField;

@UriClass(
        value = "app/{appScreenType}",
        serverUri = "app/{appScreenType}",
        prefixInternalScheme = true,
        prefixServerScheme = true
)
public abstract class LaunchAppScreenUri extends BaseInternalUriProvider {
    /**
     * Null when the parsed segment matched no type string.
     */
    AppScreenType appScreenType;

    public static <T extends LaunchAppScreenUri> T createFor(AppScreenType appScreenType) {
        LaunchAppScreenUri uri = App.getInstance(LaunchAppScreenUri.class);
        uri.appScreenType = appScreenType;
        return (T) uri;
    }

    @UriField("appScreenType")
    void _setAppScreenType(String appScreenTypeString) {
        // An unknown string is not rejected: the field becomes null and the error is only
        // reported.
        this.appScreenType = AppScreenType.fromString(appScreenTypeString);
        if (this.appScreenType == null) ErrorReporting.report("Invalid screen type: " + appScreenTypeString);
    }

    @UriField("appScreenType")
    String _getAppScreenType() {
        // A null type is written out as an empty string rather than null.
        return this.appScreenType != null ? this.appScreenType.getTypeString() : "";
    }

    public AppScreenType getAppScreenType() {
        return appScreenType;
    }

    @Override
    public void getFragmentClass(Activity currentActivity, InternalUri$FragmentClassCallback callback, boolean newTask) {
        // Only STICKER_REORDERING resolves here; any other type, or null, returns without calling
        // the callback.
        if(appScreenType != null) {
            switch (appScreenType) {
                case STICKER_REORDERING:
                    callback.onFragmentClassResolved(this, FragmentActivity.class, StickerReorderFragment.class, newTask);
                    break;
            }
        }
    }

    public static enum AppScreenType {
        SETTINGS("settings"),
        FRIENDS_DRAWER("friends_drawer"), //people tab
        MESSAGING("messaging"), //messages tab
        INVITE_FRIENDS("invite_friends"), //people tab, invite friends
        SKINNY_INVITES("skinny_invites"),
        FIND_FRIENDS("find_friends"), //people tab, add friends
        CHOOSER("chooser"), //conversations for sharing
        FRIEND_REQUESTS("friend_requests"),
        CONTACTS_CONVERSATIONS("other_conversations"),
        LIFE_IMPORTER("life_importer"),
        WELCOME_SCREEN("welcome_screen"),
        SIGNUP_FORM("signup_form"),
        STICKER_REORDERING("sticker_reordering"),
        FRIENDS_LIST("friends_list"),
        ACTIVITY_LIST("activity_list"),
        PLACES_TAB("places");

        private final String typeString;

        AppScreenType(String typeString) {
            this.typeString = typeString;
        }

        public static AppScreenType fromString(String typeString) {
            for(AppScreenType appScreenType : AppScreenType.values()) {
                // The match is exact and case-sensitive on the type string, not the constant name,
                // so "places" gives PLACES_TAB and "other_conversations" gives
                // CONTACTS_CONVERSATIONS; no match, or a null input, returns null.
                if(appScreenType.getTypeString().equals(typeString)) return appScreenType;
            }

            return null;
        }

        public String getTypeString() {
            return typeString;
        }
    }
}
