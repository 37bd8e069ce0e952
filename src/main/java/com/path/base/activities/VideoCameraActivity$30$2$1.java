package com.path.base.activities;

import android.app.Activity;

import com.path.base.R;
import com.path.base.dialogs.SafeToast;
import com.path.base.tasks.BackgroundTask;
import com.path.base.util.AnalyticsReporter$Event;
import com.path.base.util.camera.CameraHelper;
import com.path.common.util.Ln;

/**
 * Background task that saves the captured JPEG bytes. It cannot be cancelled by the user, because
 * it is built with cancelable set to false.
 */
class VideoCameraActivity$30$2$1
extends BackgroundTask<Boolean> {
   final VideoCameraActivity$30$2 pictureCallback;
   final byte[] val$jpegData;

   VideoCameraActivity$30$2$1(VideoCameraActivity$30$2 callback, Activity context, String message, boolean cancelable, byte[] jpegData) {
      super(context, message, cancelable);
      this.pictureCallback = callback;
      this.val$jpegData = jpegData;
   }

   public void onPostExecute(Boolean result) {
      this.handleResult(result);
   }

   /**
    * Only success is reported to analytics. A failed save produces no event; it shows an error,
    * frees the shutter and resets its edits here.
    */
   public void handleResult(Boolean success) {
      if(success.booleanValue()) {
         Ln.i("jpeg available");
         this.pictureCallback.autofocusListener.activity.analyticsReporter.reportEvent(AnalyticsReporter$Event.CaptureTookPhotoImagePicker);
      } else {
         this.pictureCallback.autofocusListener.activity.actionInProgress.set(false);
         SafeToast.show(this.pictureCallback.autofocusListener.activity.getString(R.string.camera_error_could_not_capture_photo));
         CameraHelper.getSavedState().resetEdits();
         this.pictureCallback.autofocusListener.activity.scheduleStateCheck();
      }

   }

   /**
    * Any Throwable is caught, logged and turned into false, so a failed save never reaches the task's
    * error path.
    */
   public Boolean call() {
      try {
         this.pictureCallback.val$cameraState.saveRawBytes(this.val$jpegData, this.pictureCallback.autofocusListener.activity.pendingRotation);
         return Boolean.valueOf(true);
      } catch (Throwable e) {
         Ln.i("jpeg save failed: " + e);
         return Boolean.valueOf(false);
      }
   }

   /**
    * The in-progress flag is cleared before anything else, so a new capture is possible again even
    * if the cleanup below throws.
    */
   public void onCancelled() {
      this.pictureCallback.autofocusListener.activity.actionInProgress.set(false);
      super.onCancelled();
      CameraHelper.getSavedState().resetEdits();
      this.pictureCallback.autofocusListener.activity.scheduleStateCheck();
   }
}
