/*
 * Registers the device for push messages and reports the id to the server, as a job built with low
 * priority, persistence and a 30-second delay. When registrationId is null, onRun first gets an id
 * from GoogleCloudMessaging using the stored sender id. It then sends the id with the feature
 * flags and stores it as the current token, all under the GcmPrefs lock. Push-service error
 * messages post a GcmErrorEvent and stop further runs; other throwables are logged and retried.
 */
package com.path.base.jobs.application;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.path.base.App;
import com.path.base.LoginLogoutLog;
import com.path.base.UserSession;
import com.path.base.events.application.GcmErrorEvent;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.common.util.Ln;
import com.path.gcm.GcmIntentService;
import com.path.gcm.GcmPrefs;

import java.io.IOException;

import javax.inject.Inject;

public class RegisterToGcmJob extends PathBaseJob {
    @Inject UserSession userSession;
    @Inject GcmPrefs gcmPrefs;

    /**
     * A null value means onRun must get an id from the push service first; once set, it is also
     * the id that the error logs and onCancel report.
     */
    String registrationId;

    public RegisterToGcmJob(String registrationId) {
        super(new Params(JobPriority.LOW).persist().delayInMs(30 * 1000));
        this.registrationId = registrationId;
    }

    @Override
    protected void onCancel() {
        if (this.registrationId != null) {
            Ln.e("could not sync registration id to Fernleaf servers. registrationId: %s", this.registrationId);
        } else {
            Ln.e("could not register with gcm");
        }

    }

    @Override
    public void onAdded() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable t) {
        String message = t.getMessage();
        // Push-service error strings are reported on the event bus and end the job instead of
        // retrying.
        if (GcmIntentService.isGcmErrorMessage(message)) {
            eventBus.post(new GcmErrorEvent(message));
            return false;
        }
        if (registrationId == null) {
            Ln.e("Error while registering with gcm");
        } else {
            Ln.e(t, "Error while sending GCM Registration ID to Fernleaf. RegId tried to send was: %s", registrationId);
        }
        return true;
    }

    @Override
    public void onRun() throws IOException {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(App.getAppContext());

        synchronized (gcmPrefs) {
            if (registrationId == null) {
                registrationId = gcm.register(gcmPrefs.getSenderId());
            }
            LoginLogoutLog.log("REGISTER GCM TOKEN");
            getWebServiceClient().registerGcmToken(registrationId, gcmPrefs.getFeatureFlags());
            // The token is saved only after the server call returns, so a failed upload leaves the
            // previous token in GcmPrefs.
            gcmPrefs.setToken(registrationId);
        }
        Ln.i("GCM Registration ID successfully sent to Fernleaf: %s", registrationId);


    }
}
