/*
 * Reloads the cropped image from the shared saved state into the preview view. The image is scaled
 * to fit within 2000 by 2000 and passed with its own orientation and the device rotation, with no
 * crop rect. Any Throwable in call gives false. A false or null result runs the failure action
 * supplied by the caller, and success does nothing more here.
 */
package com.path.base.activities;

import android.app.Activity;

import com.path.base.tasks.BackgroundTask;
import com.path.base.util.BaseImageUtils;
import com.path.base.util.BaseImageUtils.BitmapWithOrientation;
import com.path.base.util.camera.CameraHelper;

class VideoCameraActivity$32
extends BackgroundTask<Boolean> {
   final VideoCameraActivity activity;
   final Runnable val$onFailureAction;

   VideoCameraActivity$32(VideoCameraActivity owner, Activity context, String message, boolean cancelable, Runnable onFailureAction) {
      super(context, message, cancelable);
      this.activity = owner;
      this.val$onFailureAction = onFailureAction;
   }

   public void onPostExecute(Boolean result) {
      this.handleResult(result);
   }

   public void handleResult(Boolean success) {
      // A null result also counts as failure, so the unboxing below cannot throw.
      if(success == null || !success.booleanValue()) {
         this.val$onFailureAction.run();
      }

   }

   public Boolean call() {
      try {
         BaseImageUtils.BitmapWithOrientation image = BaseImageUtils.loadBitmapWithOrientation(CameraHelper.getSavedState().getCroppedFile(), 2000, 2000, false);
         this.activity.previewView.setImage(image.bitmap, image.orientation, this.activity.deviceRotation, null, null);
         return Boolean.valueOf(true);
      } catch (Throwable e) {
         return Boolean.valueOf(false);
      }
   }

   /**
    * Cancelling frees the activity's action flag before the base cancel handling runs; the failure
    * action is not run.
    */
   public void onCancelled() {
      this.activity.actionInProgress.set(false);
      super.onCancelled();
   }
}
