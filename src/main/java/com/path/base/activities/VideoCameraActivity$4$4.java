/*
 * Select-from-library button of the camera-error dialog; hands over entirely to the activity's
 * exitWithResult.
 */
package com.path.base.activities;

import android.content.DialogInterface;

class VideoCameraActivity$4$4
implements DialogInterface.OnClickListener {
   final VideoCameraActivity$4 parent;

   VideoCameraActivity$4$4(VideoCameraActivity$4 listener) {
      this.parent = listener;
   }

   public void onClick(DialogInterface dialog, int which) {
      this.parent.activity.exitWithResult();
   }
}
