/*
 * Drives the recording progress display. Each tick sets the progress bar and ticker to elapsed
 * time, worked out as 30000 minus the time left; 12000 ms left gives 18000. On finish the ticker
 * is pinned at 30000 and the recording state is reset with true.
 */
package com.path.base.activities;

import android.os.CountDownTimer;

class VideoCameraActivity$36
extends CountDownTimer {
   final VideoCameraActivity activity;

   VideoCameraActivity$36(VideoCameraActivity owner, long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
      this.activity = owner;
   }

   public void onFinish() {
      this.activity.recordingTicker.setProgress(3.0E4F);
      this.activity.resetRecordingState(true);
   }

   public void onTick(long millisUntilFinished) {
      this.activity.recordingProgress.setProgress((int)(30000L - millisUntilFinished));
      this.activity.recordingTicker.setProgress((float)(30000L - millisUntilFinished));
   }
}
