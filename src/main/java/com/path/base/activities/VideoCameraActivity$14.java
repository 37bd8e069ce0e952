/*
 * Completion listener for the preview player with an empty body; while looping is set, normal
 * playback does not report completion.
 */
package com.path.base.activities;

import android.media.MediaPlayer;

class VideoCameraActivity$14 implements MediaPlayer.OnCompletionListener {
    final VideoCameraActivity activity;

    VideoCameraActivity$14(VideoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }
}
