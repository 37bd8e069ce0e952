/*
 * Uploads a new cover photo for the signed-in user, either from a local image Uri or from a URL
 * that is first downloaded into a managed temp file. The job persists and needs network, and the
 * Uri field is transient, so its string form is kept and parsed again when the job runs after a
 * restore. Progress and result are shown through one simple notification whose id survives between
 * runs, and afterwards the cover controller is asked to fetch the new cover. Cancellation reports
 * the failure as a dialog or as a notification, depending on connectivity and login.
 */
package com.path.base.jobs.user;

import android.net.Uri;

import com.path.base.App;
import com.path.base.R;
import com.path.base.UserSession;
import com.path.base.controllers.CoverController;
import com.path.base.events.error.ErrorEvent;
import com.path.base.events.error.ErrorEvent$DisplayType;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.BaseImageUtils;
import com.path.base.util.BaseRichNotificationUtil;
import com.path.base.util.ManagedTempFileUtil;
import com.path.base.util.network.HttpDiskCache;
import com.path.model.CoverModel;
import com.path.server.path.model2.Cover;
import com.path.server.path.model2.Location;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;

public class UploadCoverJob extends PathBaseJob {

    @Inject transient JobManager jobManager;
    @Inject transient CoverController coverController;
    @Inject transient CoverModel coverModel;
    @Inject transient HttpDiskCache httpDiskCache;

    private String uriPath;
    private String url;
    transient Uri photo;
    /**
     * Captured when the job is built, so the upload carries the location from when the job was
     * queued, not from when it finally runs.
     */
    private final Location location;
    /**
     * Null until a notification has been shown; each show method cancels the previous one first,
     * so at most one of this job's notifications stays visible.
     */
    private Integer notificationId;

    public UploadCoverJob(Uri photo) {
        super(new Params(JobPriority.FETCH_USER).requireNetwork().persist());
        this.photo = photo;
        uriPath = photo.toString();
        location = Location.getLocationMetadata();
    }

    public UploadCoverJob(String url) {
        super(new Params(JobPriority.FETCH_USER).requireNetwork().persist());
        this.url = url;
        location = Location.getLocationMetadata();
    }

    @Override
    public void onAdded() {
    }

    private void showUploadingNotification() {
        cancelNotification();
        notificationId = App.get(BaseRichNotificationUtil.class).createSimpleNotification(R.string.app_name, R.string.progress_dialog_uploading_cover, 5000L);
    }

    private void cancelNotification() {
        if (notificationId != null) {
            App.get(BaseRichNotificationUtil.class).cancelSimpleNotification(notificationId);
        }
    }

    private void showErrorNotification() {
        cancelNotification();
        notificationId = App.get(BaseRichNotificationUtil.class).createSimpleNotification(R.string.error_photo_title, R.string.error_photo_cannot_upload_cover_photo, null);
    }

    private void showUploadedNotification() {
        cancelNotification();
        notificationId = App.get(BaseRichNotificationUtil.class).createSimpleNotification(R.string.app_name, R.string.progress_dialog_uploaded_cover, 5000L);
    }

    @Override
    public void onRun() throws BaseImageUtils.ImageException, IOException, InterruptedException {
        // Only the URL constructor leaves uriPath null; once the download below sets it, later
        // runs of the same instance skip the download.
        if (url != null && uriPath == null) {
            // Blocks for up to 90 seconds waiting for the cached download.
            File file = httpDiskCache.fetchFile(url, 90, TimeUnit.SECONDS);
            String path = Uri.fromFile(file).toString();
            // The extension is whatever follows the last dot, so ".../cover.jpg" gives "jpg";
            // without a dot, lastIndexOf returns -1 and the whole path is used. The lifetime is 24
            // * 3600000 = 86,400,000, one day in milliseconds.
            ManagedTempFileUtil.ManagedTempFile tempFile = ManagedTempFileUtil.getInstance().createTempFile(path.substring(path.lastIndexOf(".") + 1), 24 * 3600000);
            FileUtils.copyFile(file, tempFile.getFile());
            photo = tempFile.getUri();
            uriPath = photo.toString();
        }

        // Null after the job has been restored, because the field is transient; it is rebuilt from
        // the saved string.
        if (photo == null) {
            photo = Uri.parse(uriPath);
            if (photo == null) {
                throw new NonSerializeableUriException(this);
            }
        }

        // A retried run already holds a notification id, so the uploading notice is not posted
        // again.
        if (notificationId == null) {
            showUploadingNotification();
        }

        // The small URL of the existing cover is read before the upload and later passed to
        // fetchCover with 1000L.
        Cover previousCover = coverModel.findCover(getUserId(), true);
        String currentCoverUrl = previousCover.getSmallUrl();

        getWebServiceClient().uploadCover(photo, -1, false, location);
        // Failures while deleting the temp file are swallowed so that an upload that already
        // succeeded does not end in an exception and a rerun.
        try {
            ManagedTempFileUtil.getInstance().deleteFileByUri(photo);
        } catch (Throwable ignored) {}
        showUploadedNotification();
        coverController.fetchCover(getUserId(), currentCoverUrl, 1000L);
    }

    @Override
    protected void onCancel() {
        // A dialog is posted on the event bus only when the device is connected and a user is
        // logged in; otherwise a system notification reports the failure.
        if (App.getConnectivity().isConnected() && UserSession.getInstance().isLoggedIn()) {
            eventBus.post(new ErrorEvent(ErrorEvent$DisplayType.dialog, R.string.error_photo_title, R.string.error_photo_cannot_upload_cover_photo));
        } else {
            showErrorNotification();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // No rerun for an unparseable Uri or a NullPointerException; any other throwable, such as
        // a download IOException, allows one.
        return !(throwable instanceof NonSerializeableUriException) && !(throwable instanceof NullPointerException);
    }

}
