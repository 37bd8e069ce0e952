/*
 * Listens for the result of rendering the preview to a file. Both outcomes count down the latch,
 * so the capture thread waiting in VideoCameraActivity$37 wakes either way. An error is logged,
 * temp file cleanup is scheduled and the parent's renderFailed flag is set.
 */
package com.path.base.activities;

import com.path.base.util.camera.gl.CameraPreviewGLThread$OnRenderToFileListener;
import com.path.common.util.Ln;

import java.io.File;
import java.util.concurrent.CountDownLatch;

class VideoCameraActivity$37$1
implements CameraPreviewGLThread$OnRenderToFileListener {
   final CountDownLatch latch;
   final VideoCameraActivity$37 parent;

   VideoCameraActivity$37$1(VideoCameraActivity$37 task, CountDownLatch renderLatch) {
      this.parent = task;
      this.latch = renderLatch;
   }

   public void onError(Throwable error) {
      Ln.e(error, "error while taking screenshot :(", new Object[0]);
      this.parent.activity.managedTempFileUtil.scheduleGarbageCollection();
      // The flag is set before countDown, so the waiting thread, which reads it after await
      // returns, sees the failure.
      this.parent.renderFailed = true;
      this.latch.countDown();
   }

   public void onSuccess(File file) {
      this.latch.countDown();
   }
}
