/*
 * Loads a photo picked from the library. call stores the URI in the shared saved state, and the
 * result is true only when that left a rotated camera file set. Success calls the listener's
 * onSuccess. Failure passes the library-load error string to onError.
 */
package com.path.base.activities;

import com.path.base.R;
import android.app.Activity;
import android.net.Uri;

import com.path.base.activities.camera.CameraSavedState;
import com.path.base.tasks.BackgroundTask;
import com.path.base.util.camera.CameraHelper;

class VideoCameraActivity$34
extends BackgroundTask<Boolean> {
   final VideoCameraActivity activity;
   final VideoCameraActivity$ActionListener listener;
   final Uri photoUri;

   VideoCameraActivity$34(VideoCameraActivity owner, Activity context, String message, boolean cancelable, VideoCameraActivity$ActionListener listener, Uri photoUri) {
      super(context, message, cancelable);
      this.activity = owner;
      this.listener = listener;
      this.photoUri = photoUri;
   }

   public void onPostExecute(Boolean result) {
      this.handleResult(result);
   }

   public void handleResult(Boolean success) {
      if(success.booleanValue()) {
         this.listener.onSuccess();
      } else {
         this.listener.onError(this.activity.getString(R.string.camera_error_could_load_from_library));
      }

   }

   public Boolean call() {
      CameraSavedState savedState = CameraHelper.getSavedState();
      savedState.setChosenImage(this.photoUri);
      // Only a non-null file is checked; whether it exists on disk is not tested here.
      if(savedState.getRotatedCameraFile() != null) {
         return Boolean.valueOf(true);
      } else {
         return Boolean.valueOf(false);
      }
   }

   /**
    * Unlike the photo tasks in this activity, the base cancel handling runs before the flag is
    * freed.
    */
   public void onCancelled() {
      super.onCancelled();
      this.activity.actionInProgress.set(false);
   }
}
