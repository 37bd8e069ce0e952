/*
 * Shows the camera-error dialog. onCameraError builds the dialog on its calling thread, and only
 * creating and showing it through SafeDialog.show is posted here to the UI thread.
 */
package com.path.base.activities;

import android.app.AlertDialog;

import com.path.base.dialogs.SafeDialog;

class VideoCameraActivity$4$5
implements Runnable {
   final AlertDialog.Builder val$builder;
   final VideoCameraActivity$4 parent;

   VideoCameraActivity$4$5(VideoCameraActivity$4 listener, AlertDialog.Builder builder) {
      this.parent = listener;
      this.val$builder = builder;
   }

   public void run() {
      SafeDialog.show(this.val$builder.create());
   }
}
