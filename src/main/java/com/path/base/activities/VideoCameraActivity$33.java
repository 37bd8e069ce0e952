/*
 * Loads the pending photo into the preview view. Bytes held in memory are used first, and the
 * rotated camera file is used only when there are no bytes and the file exists; either source is
 * scaled to fit 2000 by 2000. Camera photos get a crop rect from the preview dimensions and camera
 * orientation, corrected for aspect ratio, and a rotation worked out from the input rotation and
 * camera info. Library photos keep their own orientation and the activity then applies the device
 * rotation. On success the crop state is cleared and the orientation listener is called with 0; on
 * failure the caller's showError runs.
 */
package com.path.base.activities;

import android.app.Activity;
import android.graphics.RectF;

import com.path.base.activities.camera.CameraSavedState;
import com.path.base.activities.camera.PreviewDimensions;
import com.path.base.tasks.BackgroundTask;
import com.path.base.util.BaseImageUtils;
import com.path.base.util.BaseImageUtils.BitmapWithOrientation;
import com.path.common.util.Ln;

import java.io.File;

class VideoCameraActivity$33
extends BackgroundTask<Boolean> {
   final VideoCameraActivity activity;
   final CameraSavedState val$savedState;
   final Runnable val$showError;

   VideoCameraActivity$33(VideoCameraActivity owner, Activity context, String message, boolean cancelable, CameraSavedState savedState, Runnable showError) {
      super(context, message, cancelable);
      this.activity = owner;
      this.val$savedState = savedState;
      this.val$showError = showError;
   }

   public void onPostExecute(Boolean result) {
      this.handleResult(result);
   }

   public void handleResult(Boolean success) {
      // call never returns null, so this unboxing is safe from a null result.
      if(success.booleanValue()) {
         this.val$savedState.clearCropState();
         this.activity.orientationListener.onOrientationChanged(0);
      } else {
         this.val$showError.run();
      }

   }

   public Boolean call() {
      File rotatedFile = this.val$savedState.getRotatedCameraFile();
      byte[] rawBytes = this.val$savedState.getRawBytes();
      // With no bytes and no existing file, the result is false without any log entry.
      if(rawBytes != null || rotatedFile != null && rotatedFile.exists()) {
         try {
            BaseImageUtils.BitmapWithOrientation image;
            if(rawBytes != null) {
               image = BaseImageUtils.loadBitmapWithOrientation(rawBytes, 2000, 2000);
            } else {
               image = BaseImageUtils.loadBitmapWithOrientation(rotatedFile, 2000, 2000, false);
            }

            // A source type with no case here leaves the try and returns false at the end; a null
            // type throws inside the try and is logged as a failure.
            switch(this.val$savedState.getMediaSourceType()) {
            case TAKEN_FROM_CAMERA:
               PreviewDimensions dimensions = this.val$savedState.getPreviewDimensions();
               RectF cropRect = null;
               // The crop needs both camera info and valid preview dimensions; otherwise cropRect
               // stays null and the image is shown uncropped.
               if(this.val$savedState.getCameraInfo() != null) {
                  if(dimensions != null) {
                     if(dimensions.isValid()) {
                        cropRect = dimensions.computeCropRect(this.val$savedState.getCameraInfo().orientation);
                        // adjust the crop by how far the bitmap's aspect ratio differs from the preview's
                        float aspectRatio = (float)image.bitmap.getWidth() / (float)image.bitmap.getHeight() / dimensions.getInputAspectRatio();
                        // A ratio above 1 means the bitmap is relatively wider than the preview
                        // input. For example, a bitmap ratio of 1.333 over an input ratio of 1.2
                        // gives 1.111; a left edge of 0 becomes 0.111 and right becomes 0.889,
                        // while a left of 0.1 becomes 0.111.
                        if(aspectRatio > 1.0F) {
                           if(cropRect.left == 0.0F) {
                              cropRect.left = -1.0F + aspectRatio;
                           } else {
                              cropRect.left = aspectRatio * cropRect.left;
                           }

                           // The right edge mirrors the left, which keeps the horizontal crop
                           // centred.
                           cropRect.right = 1.0F - cropRect.left;
                        } else if(aspectRatio < 1.0F) {
                           if(cropRect.top == 0.0F) {
                              cropRect.top = (1.0F - aspectRatio) / 2.0F;
                           } else {
                              cropRect.top = (1.0F - aspectRatio) / 2.0F + cropRect.top * aspectRatio;
                           }

                           cropRect.bottom = 1.0F - cropRect.top;
                        }
                     }
                  }
               }

               // The rotation comes from the saved state, not from the bitmap's own orientation;
               // camera info may be null here.
               int rotation = CameraSavedState.computeRotation(this.val$savedState.getInputRotation(), this.val$savedState.getCameraInfo());
               this.activity.previewView.setImage(image.bitmap, rotation, this.activity.deviceRotation, cropRect, null);
               return Boolean.valueOf(true);
            case CHOSEN_FROM_LIBRARY:
               this.activity.previewView.setImage(image.bitmap, image.orientation, this.activity.deviceRotation, null, null);
               // Only library photos apply the device rotation after setting the image.
               this.activity.applyDeviceRotation();
               return Boolean.valueOf(true);
            }
         } catch (Throwable e) {
            Ln.e(e, "exception while loading preview photo", new Object[0]);
            return Boolean.valueOf(false);
         }
      }

      return Boolean.valueOf(false);
   }

   /**
    * Cancelling only frees the action flag; showError is not run.
    */
   public void onCancelled() {
      this.activity.actionInProgress.set(false);
      super.onCancelled();
   }
}
