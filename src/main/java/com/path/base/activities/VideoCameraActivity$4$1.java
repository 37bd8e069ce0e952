/*
 * Posted onto the UI thread by onCameraSettingsReady; logs, then refreshes the flash button and
 * the switch-camera button.
 */
package com.path.base.activities;

import com.path.common.util.Ln;

class VideoCameraActivity$4$1
implements Runnable {
   final VideoCameraActivity$4 parent;

   VideoCameraActivity$4$1(VideoCameraActivity$4 listener) {
      this.parent = listener;
   }

   public void run() {
      Ln.i("onCameraSettingsReadyUIThread()");
      this.parent.activity.updateFlashButton();
      this.parent.activity.updateSwitchCameraButton();
   }
}
