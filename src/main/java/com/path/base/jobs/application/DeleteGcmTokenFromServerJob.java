/*
 * Undoes a push-messaging registration on the device and on the server. It runs either as a job
 * whose onRun passes on the stored id, token and timestamp, or through a direct call to the static
 * method. A thrown error is logged and the job is not re-run.
 */
package com.path.base.jobs.application;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.LogoutManager;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.common.util.Ln;
import com.path.common.util.guava.Objects;
import com.path.gcm.GcmPrefs;

import java.io.IOException;

public class DeleteGcmTokenFromServerJob extends PathBaseJob {
    private String registrationId;
    private long requestTs;
    private String token;

    public DeleteGcmTokenFromServerJob(String registrationId, String token, long requestTs) {
        super(new Params(JobPriority.URGENT).persist());
        this.registrationId = registrationId;
        this.token = token;
        this.requestTs = requestTs;
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable t) {
        Ln.e("could not delete registration id from fernleaf servers");
        return false;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public boolean isLoginExempt() {
        return true;
    }

    @Override
    public void onRun() throws IOException {
        unregisterFromServer(registrationId, token, requestTs);
    }

    public static void unregisterFromServer(String registrationId, String token, long requestTs) throws IOException {
        GcmPrefs gcmPrefs = App.getComponent(GcmPrefs.class);
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(App.getAppContext());
        // Holds the GcmPrefs lock across the check, both unregister calls and the token reset, so
        // code that takes the same lock cannot change the token between the comparison and the
        // clear.
        synchronized ( gcmPrefs ) {
            // Goes ahead when the stored token differs from registrationId or the recorded
            // unregister time is older than requestTs; with equal tokens, a stored time of 300 and
            // a requestTs of 200, nothing happens.
            if ( !Objects.equal( gcmPrefs.getToken(), registrationId ) || gcmPrefs.getUnregisterRequestTime() < requestTs ) {
                LogoutManager.log("UNREGISTRATION START FOR TOKEN registrationId:" + registrationId + " ts"+ requestTs +" lastts"+gcmPrefs.getUnregisterRequestTime());
                // unregister locally.
                gcm.unregister();
                // unregister remotely
                App.getComponent(BaseWebServiceClient.class).unregisterGcmToken(registrationId, token);

                // Clears the stored token only if it is still the one just unregistered, so a
                // different stored token is left in place.
                if ( Objects.equal( gcmPrefs.getToken(), registrationId ) ) {
                    LogoutManager.log("remove gcm token  " + registrationId);
                    gcmPrefs.setToken("");
                }
            }
        }

    }
}
