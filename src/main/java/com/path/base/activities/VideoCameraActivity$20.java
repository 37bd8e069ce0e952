/*
 * Accept button for the preview screen. In photo preview it records an analytics event with the GL
 * renderer name and calls prepareBitmapCapture. In video preview it releases the player, builds a
 * result Intent with an optional filter name and the URI of a new temp file, and sets the result.
 * It then queues a VideoPostProcessJob with the saved source video, that temp file and the crop
 * and filter settings, and finishes. In any other view mode it only logs an error.
 */
package com.path.base.activities;

import com.path.base.R;
import android.content.Intent;
import android.view.View;

import com.path.base.activities.camera.CameraSavedState;
import com.path.base.activities.camera.MediaSourceType;
import com.path.base.dialogs.SafeToast;
import com.path.base.jobs.video.VideoPostProcessJob;
import com.path.base.util.AnalyticsReporter$Event;
import com.path.base.util.ManagedTempFileUtil;
import com.path.base.util.camera.CameraHelper;
import com.path.base.util.camera.gl.GLEnv;
import com.path.common.util.Ln;

import org.apache.commons.lang3.StringUtils;

class VideoCameraActivity$20 implements View.OnClickListener {
    final VideoCameraActivity activity;

    VideoCameraActivity$20(VideoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.viewMode == VideoCameraActivity.ViewMode.PHOTO_PREVIEW) {
            this.activity.analyticsReporter.track(AnalyticsReporter$Event.ChooseExistingPhotoAccepted, "renderer", GLEnv.getRendererName());
            this.activity.prepareBitmapCapture();
        } else if (this.activity.viewMode == VideoCameraActivity.ViewMode.VIDEO_PREVIEW) {
            this.activity.releasePreview();
            Intent data = new Intent();
            CameraSavedState savedState = CameraHelper.getSavedState();
            // Result code 203 marks media taken from the camera; every other source type gives
            // 204.
            int result = savedState.getMediaSourceType() == MediaSourceType.TAKEN_FROM_CAMERA ? 203 : 204;
            String filterName = this.activity.cameraRenderer.getFilterName();
            if (StringUtils.isNotEmpty(filterName)) {
                // The filter name extra is added only when it is non-empty, so receivers must cope
                // with its absence.
                data.putExtra("filter_name", filterName);
            }
            ManagedTempFileUtil.ManagedTempFile managedTempFile;
            try {
                managedTempFile = this.activity.managedTempFileUtil.createTempFile(savedState.getDefaultVideoExtension(), 86400000);
            } catch (Exception e) {
                Ln.e(e, "Error while creating cache file", new Object[0]);
                SafeToast.show(this.activity.getString(R.string.camera_could_not_export_video));
                // If the temp file cannot be created, a toast is shown and the method returns
                // before setResult, so the activity stays open with its player already released.
                return;
            }
            data.putExtra("video_uri", managedTempFile.getUri());
            this.activity.setResult(result, data);
            // The job gets the current filter's class rather than the filter object, plus the crop
            // rotation, rectangle and enabled flag from the saved state.
            this.activity.jobManager.addJob(new VideoPostProcessJob(savedState.getMediaSourceType(), savedState.getVideoFile(), managedTempFile.getFile(), savedState.getCropRotation(), savedState.getCropRect(), savedState.isCropEnabled(), this.activity.cameraRenderer.getFilter().getClass()));
            this.activity.finish();
        } else {
            Ln.e("clicked accept preview but i'm not in preview mode??");
        }
    }
}
