/*
 * Drives the shutter button by touch. A press records System.nanoTime, sets the activity's
 * finishing flag and, in video mode, posts the long-press runnable that starts recording. On
 * release in video mode, the time held picks one of three outcomes: a short hold cancels the
 * runnable and takes a photo, a hold under one second discards the clip, and a longer hold keeps
 * recording. Outside video mode, a release takes a photo. The runnable reads the same flag, so it
 * only starts video while the press is still held.
 */
package com.path.base.activities;

import com.path.base.R;
import android.view.MotionEvent;
import android.view.View;

import com.path.base.dialogs.SafeToast;
import com.path.base.util.ThreadUtil;
import com.path.base.util.TimeUtil;
import com.path.base.util.camera.CameraHelper;

class VideoCameraActivity$19 implements View.OnTouchListener {
    /**
     * Nanoseconds from the last press to its release; set only on a video-mode release.
     */
    private long duration;
    private Runnable longPressRunnable;
    /**
     * System.nanoTime value at the last press; only the difference from it at release is used.
     */
    private long startTime;
    final VideoCameraActivity activity;

    VideoCameraActivity$19(VideoCameraActivity activity) {
        this.activity = activity;
        this.startTime = 0;
        this.duration = 0;
        this.longPressRunnable = new VideoCameraActivity$19$1(this);
    }

    // In video mode a short tap takes a photo and a long press records a video.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = true;
        switch (event.getAction()) {
            // Action 0 is ACTION_DOWN.
            case 0:
                this.startTime = System.nanoTime();
                this.activity.finishing = true;
                if (this.activity.cameraRenderer.isVideoMode()) {
                    ThreadUtil.getMainHandler().postDelayed(this.longPressRunnable, TimeUtil.nanosToMillis(this.activity.delayMillis));
                }
                v.setPressed(true);
                break;
            // Action 1 is ACTION_UP; the flag check ignores a release that has no tracked press.
            case 1:
                if (this.activity.finishing) {
                    this.activity.finishing = false;
                    if (this.activity.cameraRenderer.isVideoMode()) {
                        this.duration = System.nanoTime() - this.startTime;
                        // The raw duration is compared with delayMillis; while it does not exceed
                        // that value, the pending runnable is removed, so no recording starts.
                        if (this.duration <= this.activity.delayMillis) {
                            ThreadUtil.getMainHandler().removeCallbacks(this.longPressRunnable);
                            this.activity.setRecordingIndicator(false);
                            this.activity.capturePhoto();
                        } else if (TimeUtil.nanosToMillis(this.duration) < 1000) {
                            this.activity.setRecordingIndicator(false);
                            this.activity.actionInProgress.set(false);
                            CameraHelper.getSavedState().resetEdits();
                            this.activity.scheduleStateCheck();
                            SafeToast.show(R.string.error_camera_video_length);
                        } else {
                            // For example, 1500 ms passes both checks, so recording keeps running
                            // and the indicator stays on.
                            this.activity.setRecordingIndicator(true);
                        }
                    } else {
                        this.activity.capturePhoto();
                    }
                    v.setPressed(false);
                    break;
                }
                // a release without a tracked press is not handled
            default:
                // Every other action, such as a move, returns false.
                handled = false;
                break;
        }
        return handled;
    }
}
