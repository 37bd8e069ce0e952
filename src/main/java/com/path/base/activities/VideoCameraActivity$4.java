/*
 * Reacts to camera events for the activity. When the camera cannot open, it builds a cancelable
 * alert: cancelling it or pressing cancel ends with result 500, and the other button goes to the
 * library through exitWithResult. When settings are ready, it posts a refresh of the flash and
 * switch-camera buttons. Both callbacks pass their UI work through runOnUiThread, so they can be
 * called from any thread.
 */
package com.path.base.activities;

import com.path.base.R;
import android.app.AlertDialog;

import com.path.base.util.camera.CameraHelper$OnCameraEventListener;
import com.path.common.util.Ln;

class VideoCameraActivity$4
implements CameraHelper$OnCameraEventListener {
   VideoCameraActivity$4(VideoCameraActivity owner) {
      this.activity = owner;
   }

   public void onCameraError() {
      Ln.e("Couldn\'t open camera");
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      builder.setTitle(R.string.camera_could_not_connect_dialog_title);
      builder.setMessage(R.string.camera_could_not_connect_dialog_message);
      builder.setCancelable(true);
      builder.setOnCancelListener(new VideoCameraActivity$4$2(this));
      builder.setNegativeButton(R.string.camera_could_not_connect_dialog_cancel, new VideoCameraActivity$4$3(this));
      builder.setPositiveButton(R.string.camera_could_not_connect_dialog_action_select_from_library, new VideoCameraActivity$4$4(this));
      this.activity.runOnUiThread(new VideoCameraActivity$4$5(this, builder));
   }

   public void onCameraSettingsReady() {
      Ln.i("onCameraSettingsReady()");
      this.activity.runOnUiThread(new VideoCameraActivity$4$1(this));
   }

   final VideoCameraActivity activity;
}
