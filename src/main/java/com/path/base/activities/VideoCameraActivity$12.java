/*
 * Reacts to the preview MediaPlayer becoming ready. Playback is set to loop and the current device
 * rotation is applied, then playback start is posted to the main thread.
 */
package com.path.base.activities;

import android.media.MediaPlayer;

import com.path.base.util.ThreadUtil;

class VideoCameraActivity$12 implements MediaPlayer.OnPreparedListener {
    final VideoCameraActivity activity;

    VideoCameraActivity$12(VideoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
        this.activity.applyDeviceRotation();
        // Playback starts 100 ms later, on the main thread, after the rotation has been applied.
        ThreadUtil.postMainDelayed(new VideoCameraActivity$12$1(this), 100L);
    }
}
