/*
 * Cancel button of the camera-error dialog; sets result code 500 and finishes the activity, the
 * same outcome as dismissing the dialog.
 */
package com.path.base.activities;

import android.content.DialogInterface;

class VideoCameraActivity$4$3
implements DialogInterface.OnClickListener {
   final VideoCameraActivity$4 parent;

   VideoCameraActivity$4$3(VideoCameraActivity$4 listener) {
      this.parent = listener;
   }

   public void onClick(DialogInterface dialog, int which) {
      this.parent.activity.setResult(500);
      this.parent.activity.finish();
   }
}
