/*
 * Handles cancelling a dialog. It turns capture off in the shared saved state, drops its edits,
 * frees actionInProgress and then schedules a state check, so the next check sees the cleared
 * state.
 */
package com.path.base.activities;

import android.content.DialogInterface;

import com.path.base.util.camera.CameraHelper;

class VideoCameraActivity$31
implements DialogInterface.OnCancelListener {
   final VideoCameraActivity activity;

   VideoCameraActivity$31(VideoCameraActivity owner) {
      this.activity = owner;
   }

   public void onCancel(DialogInterface dialog) {
      CameraHelper.getSavedState().setCaptureEnabled(false);
      CameraHelper.getSavedState().resetEdits();
      this.activity.actionInProgress.set(false);
      this.activity.scheduleStateCheck();
   }
}
