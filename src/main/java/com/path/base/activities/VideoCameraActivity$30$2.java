/*
 * Takes the JPEG bytes the camera returns for a capture and saves them. It releases the activity's
 * camera helper, then starts a non-cancelable VideoCameraActivity$30$2$1 task with the
 * capturing-photo message. That task writes the bytes into the CameraSavedState given to this
 * callback.
 */
package com.path.base.activities;

import com.path.base.R;
import android.hardware.Camera;

import com.path.base.activities.camera.CameraSavedState;

class VideoCameraActivity$30$2
implements Camera.PictureCallback {
   final VideoCameraActivity$30 autofocusListener;
   /**
    * The saved state that onOneShotAutofocus fetched just before takePicture; the save task writes
    * the JPEG into it with the activity's pendingRotation.
    */
   final CameraSavedState val$cameraState;

   VideoCameraActivity$30$2(VideoCameraActivity$30 listener, CameraSavedState cameraState) {
      this.autofocusListener = listener;
      this.val$cameraState = cameraState;
   }

   public void onPictureTaken(byte[] data, Camera camera) {
      // The camera helper is released before the save task is created, so it is already gone while
      // the bytes are being saved.
      this.autofocusListener.activity.releaseCameraHelper();
      (new VideoCameraActivity$30$2$1(this, this.autofocusListener.activity, this.autofocusListener.activity.getString(R.string.camera_capturing_photo), false, data)).execute();
   }
}
