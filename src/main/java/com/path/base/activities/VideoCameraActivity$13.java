/*
 * Handles a playback error from the preview MediaPlayer. Unless the activity is paused, the error
 * codes are reported, a toast says playback could not start, and the capture is discarded before
 * leaving.
 */
package com.path.base.activities;

import com.path.base.R;
import android.media.MediaPlayer;

import com.path.base.dialogs.SafeToast;
import com.path.common.util.bugs.ErrorReporting;

class VideoCameraActivity$13 implements MediaPlayer.OnErrorListener {
    final VideoCameraActivity activity;

    VideoCameraActivity$13(VideoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Errors that arrive while paused are left unhandled; returning false lets MediaPlayer
        // fall back to its default handling, which calls the completion listener.
        if (this.activity.paused) {
            return false;
        }
        ErrorReporting.report("Error while starting video playback - what: " + what + ", extra: " + extra);
        SafeToast.show(this.activity.getString(R.string.camera_could_not_start_video_playback));
        this.activity.discardAndExit();
        return true;
    }
}
