/*
 * Starts a photo capture once a one-shot autofocus pass ends. It disables autofocus, clears the
 * camera info in the shared saved state and calls takePicture with a shutter callback and a JPEG
 * callback, which carries the capture on. A failure while setting up the capture frees the action
 * flag, shows the capture error and schedules a state check.
 */
package com.path.base.activities;

import com.path.base.R;
import com.path.base.activities.camera.CameraSavedState;
import com.path.base.dialogs.SafeToast;
import com.path.base.util.camera.CameraHelper;
import com.path.base.util.camera.CameraHelper$OnOneShotAutofocusCallback;

class VideoCameraActivity$30
implements CameraHelper$OnOneShotAutofocusCallback {
   VideoCameraActivity$30(VideoCameraActivity owner) {
      this.activity = owner;
   }

   /**
    * The focused flag is never read, so the picture is taken whether or not focus succeeded.
    */
   public void onOneShotAutofocus(boolean focused) {
      try {
         CameraSavedState savedState = CameraHelper.getSavedState();
         this.activity.cameraHelper.setAutoFocusEnabled(false);
         savedState.setCameraInfo(null);
         this.activity.cameraHelper.takePicture(new VideoCameraActivity$30$1(this), null, null, new VideoCameraActivity$30$2(this, savedState));
      } catch (Throwable e) {
         // Unlike the save-failure path in VideoCameraActivity$30$2$1, this catch does not reset
         // the saved edits.
         this.activity.actionInProgress.set(false);
         SafeToast.show(this.activity.getString(R.string.camera_error_could_not_capture_photo));
         this.activity.scheduleStateCheck();
      }

   }

   final VideoCameraActivity activity;
}
