/*
 * Holds what a user enters while signing up or in (names, contact details, password, gender,
 * birthday, chosen images) together with a flow-state stack. getInstance creates the instance
 * lazily. clearInstance and resetInstance both delete the local user image if it was marked for
 * deletion, reset the flow state and drop the instance, so the next getInstance starts empty. Some
 * fields can also be loaded from SharedPreferences.
 */
package com.path.base.activities.support;

import android.content.SharedPreferences;
import android.net.Uri;

import com.path.base.views.observable.DateObserver;
import com.path.common.util.IOUtils;
import com.path.common.util.Ln;
import com.path.server.path.model2.User;

import java.io.File;
import java.io.Serializable;
import java.net.URI;

/**
 * Singleton class to hold an object/state about the current user signing up/or signing in
 */
public class NuxSession implements Serializable {

    private static NuxSession instance = null;

    public static final String DUMMY_NAME = "_path_";

    public String firstName, lastName, fullName, emailAddress, password, phone, verifiedPhone, verifiedPhoneToken, phoneCountryPrefix, verifiedPhoneCode;
    public long verifiedPhoneTokenExpires = 0;
    public User.Gender gender;
    public DateObserver.TheDate birthday;
    /**
     * Image locations are stored as strings and parsed into a Uri when read; a null string reads
     * back as null.
     */
    private String localUserImageUri;
    private String remoteImageUrl;
    private String croppedLocalUserImageUri;
    private String localCoverUri;
    public int coverNum = -1;
    private boolean deleteUserImageOnComplete;

    private NuxSession() {
    }

    public static NuxSession getInstance() {
        if (instance == null) {
            instance = new NuxSession();
        }
        return instance;
    }

    /**
     * Created with each session, so dropping the instance also discards its flow state.
     */
    private NuxSession$NuxFlowState stateInstance = new NuxSession$NuxFlowState(this);
    public NuxSession$NuxFlowState getFlowState() {
        return stateInstance;
    }

    public static void clearInstance() {
        Ln.d("NUX_DEBUG - clearInstance");
        if (instance != null) {
            instance.complete();
            instance = null;
        }
    }

    public static void resetInstance() {
        Ln.d("NUX_DEBUG - resetInstance");
        if (instance != null) {
            instance.onReset();
            instance = null;
        }
    }

    /**
     * True only when the last name equals the placeholder constant exactly; a null last name gives
     * false.
     */
    public boolean isDummyName() {
        return DUMMY_NAME.equals(lastName);
    }

 
    public Uri getLocalUserImageUri() {
        return localUserImageUri != null ? Uri.parse(localUserImageUri) : null;
    }

    public String getRemoteImageUrl() {
        return remoteImageUrl;
    }

    /**
     * The previous image is deleted first, under the previous deletion flag, and only then are the
     * URI and flag replaced. Passing null just clears the URI.
     */
    public void setLocalUserImage(final Uri imgF, final boolean deleteUserImageOnComplete) {
        deleteLocalImage();
        localUserImageUri = (imgF != null ? imgF.toString() : null);
        this.deleteUserImageOnComplete = deleteUserImageOnComplete;
    }

  
    public void setCroppedLocalUserImage(final Uri imgF) {
        croppedLocalUserImageUri = (imgF != null ? imgF.toString() : null);
    }

    

    public Uri getLocalCoverUri() {
        return localCoverUri != null ? Uri.parse(localCoverUri) : null;
    }

   
    private void complete() {
        deleteLocalImage();
        stateInstance.reset();

    }
    private void onReset() {
        deleteLocalImage();
        stateInstance.reset();
    }

    /**
     * Deletes only when a URI is stored and deletion was requested; the string is turned into a
     * java.net.URI and then a File before going to IOUtils.deleteQuietly.
     */
    private void deleteLocalImage() {
        if (localUserImageUri != null && deleteUserImageOnComplete)
            IOUtils.deleteQuietly(new File(URI.create(localUserImageUri)));
    }

    private static final String NUX_EMAIL = "NUX_EMAIL";
    private static final String NUX_PHONE = "NUX_PHONE";
    private static final String NUX_PWD = "NUX_PWD";
    private static final String NUX_FIRST_NAME = "NUX_FIRST_NAME";
    private static final String NUX_LAST_NAME = "NUX_LAST_NAME";
    private static final String NUX_GENDER = "NUX_GENDER";
    private static final String NUX_STATE_STACK = "NUX_STATE_STACK";

    /**
     * Clears every key in the given preferences, not only the NUX keys.
     */
    public void clearPreferences(SharedPreferences prefs) {
        prefs.edit().clear().apply();
    }

    public void loadFromPreferences(SharedPreferences prefs) {
        // A missing key sets the field to null, replacing any value the session already held.
        emailAddress = prefs.getString(NUX_EMAIL, null);
        password = prefs.getString(NUX_PWD, null);
        firstName = prefs.getString(NUX_FIRST_NAME, null);
        lastName = prefs.getString(NUX_LAST_NAME, null);
        verifiedPhone = prefs.getString(NUX_PHONE, null);

        try {
            // A missing value or a name that is not a User.Gender constant falls back to
            // unspecified.
            gender = User.Gender.valueOf(prefs.getString(NUX_GENDER, User.Gender.unspecified.name()));
        } catch (Exception e) {
            gender = User.Gender.unspecified;
        }
    }

   



}
