/*
 * Chooses a camera picture size by asking findPictureSize for a target eight times the requested
 * width and height, passing 0.15 and the larger requested side. A 640 by 480 request becomes 5120
 * by 3840 with 640.
 */
package com.path.base.activities;

import android.hardware.Camera;

import com.path.base.util.camera.CameraHelper$PictureSizeChooser;

import java.util.List;

class VideoCameraActivity$5
implements CameraHelper$PictureSizeChooser {
   VideoCameraActivity$5(VideoCameraActivity owner) {
      this.activity = owner;
   }

   /**
    * cameraId is not used in the choice.
    */
   public Camera.Size chooseSize(List<Camera.Size> sizes, int cameraId, int width, int height) {
      return this.activity.findPictureSize(sizes, width * 8, height * 8, 0.15F, Integer.valueOf(Math.max(width, height)));
   }

   final VideoCameraActivity activity;
}
