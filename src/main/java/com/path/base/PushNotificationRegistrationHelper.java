package com.path.base;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.path.gcm.GcmPathServerRegistrationController;
import com.path.gcm.GcmPrefs;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Registers for push notifications where Google Play services are present.
 */
@Singleton
public class PushNotificationRegistrationHelper {
    private final GcmPathServerRegistrationController registrationController;

    @Inject
    public PushNotificationRegistrationHelper(GcmPathServerRegistrationController registrationController) {
        this.registrationController = registrationController;
    }

    public void registerIfPlayServicesAvailable() {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(App.getContext()) == ConnectionResult.SUCCESS) {
            registrationController.register();
        }
    }

    public String getRegistrationId() {
        return App.get(GcmPrefs.class).getToken();
    }
}
