/*
 * Runs when the camera-error dialog is dismissed without a button; ends the activity with result
 * code 500, like its cancel button.
 */
package com.path.base.activities;

import android.content.DialogInterface;

class VideoCameraActivity$4$2
implements DialogInterface.OnCancelListener {
   final VideoCameraActivity$4 parent;

   VideoCameraActivity$4$2(VideoCameraActivity$4 listener) {
      this.parent = listener;
   }

   public void onCancel(DialogInterface dialog) {
      this.parent.activity.setResult(500);
      this.parent.activity.finish();
   }
}
