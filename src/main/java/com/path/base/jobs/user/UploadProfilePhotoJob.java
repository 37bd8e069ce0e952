/*
 * Uploads a new profile picture from a local image Uri as an urgent, persisted job that needs
 * network. As in the cover upload, the transient Uri is rebuilt from its saved string, and one
 * notification id is kept across runs. The current user's photo URL is read before the upload and
 * passed, with 3000L, to the cover controller's fetch once the upload is done. Cancellation
 * reports failure as a dialog when connected and logged in, otherwise as a notification.
 */
package com.path.base.jobs.user;

import android.net.Uri;

import com.path.base.App;
import com.path.base.R;
import com.path.base.UserSession;
import com.path.base.controllers.CoverController;
import com.path.base.events.error.ErrorEvent;
import com.path.base.events.error.ErrorEvent$DisplayType;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.BaseImageUtils;
import com.path.base.util.BaseRichNotificationUtil;
import com.path.base.util.ManagedTempFileUtil;
import com.path.model.BaseUserModel;
import com.path.server.path.model2.User;

import javax.inject.Inject;

public class UploadProfilePhotoJob extends PathBaseJob {

    /**
     * Transient, so it is null after the job is restored; uriPath holds its string form for that
     * case.
     */
    transient Uri photo;
    String uriPath;
    @Inject transient CoverController coverController;
    private Integer notificationId;

    public UploadProfilePhotoJob(Uri photo) {
        super(new Params(JobPriority.URGENT).requireNetwork().persist());
        this.photo = photo;
        uriPath = photo.toString();
    }

    @Override
    public void onAdded() {
    }

    private void showUploadingNotification() {
        cancelNotification();
        notificationId = App.get(BaseRichNotificationUtil.class).createSimpleNotification(R.string.app_name, R.string.progress_dialog_uploading_profile_picture, 5000L);
    }

    private void cancelNotification() {
        if (notificationId != null) {
            App.get(BaseRichNotificationUtil.class).cancelSimpleNotification(notificationId);
        }
    }

    private void showErrorNotification() {
        cancelNotification();
        notificationId = App.get(BaseRichNotificationUtil.class).createSimpleNotification(R.string.error_photo_title, R.string.error_photo_cannot_upload_profile_picture, null);
    }

    private void showUploadedNotification() {
        cancelNotification();
        notificationId = App.get(BaseRichNotificationUtil.class).createSimpleNotification(R.string.app_name, R.string.progress_dialog_uploaded_profile_picture, 5000L);
    }

    @Override
    public void onRun() throws BaseImageUtils.ImageException {
        // Restores the Uri from uriPath when the job comes back from persistence.
        if (photo == null) {
            photo = Uri.parse(uriPath);
            if (photo == null) {
                throw new NonSerializeableUriException(this);
            }
        }

        // Skipped on a rerun that already shows a notification.
        if (notificationId == null) {
            showUploadingNotification();
        }
        User currentUser = App.get(BaseUserModel.class).loadMe();
        // Null when no current user is loaded or the user has no photo URL.
        String url = currentUser == null ? null : currentUser.getPhotoUrl();


        getWebServiceClient().uploadProfilePhoto(photo);
        // Unlike the cover job, an exception thrown while deleting the temp file here is not
        // caught and goes to shouldReRunOnThrowable.
        ManagedTempFileUtil.getInstance().deleteFileByUri(photo);
        showUploadedNotification();
        coverController.fetchCover(getUserId(), url, 3000L);
    }

    @Override
    protected void onCancel() {
        if (App.getConnectivity().isConnected() && UserSession.getInstance().isLoggedIn()) {
            eventBus.post(new ErrorEvent(
                    ErrorEvent$DisplayType.dialog,
                    R.string.error_photo_title,
                    R.string.error_photo_cannot_upload_profile_picture
            ));
        } else {
            showErrorNotification();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Only a Uri that cannot be rebuilt stops reruns; every other throwable allows one.
        return !(throwable instanceof NonSerializeableUriException);
    }

}
