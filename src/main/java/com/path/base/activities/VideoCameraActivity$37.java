/*
 * Produces the final edited image and returns it to the caller. call creates a temp jpg, asks the
 * preview view to render into it and blocks on a latch that VideoCameraActivity$37$1 counts down.
 * If stickers exist, it draws them over the rendered image and rewrites the file as JPEG.
 * onPostExecute then extends the file's lifetime and sets a result intent holding the URI, the
 * filter name and the stickers used, and finishes the activity. A null or missing file instead
 * shows the preparing-bitmap error.
 */
package com.path.base.activities;

import com.path.base.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.path.base.activities.camera.MediaSourceType;
import com.path.base.dialogs.SafeToast;
import com.path.base.tasks.BackgroundTask;
import com.path.base.util.ManagedTempFileUtil;
import com.path.base.util.camera.CameraHelper;
import com.path.common.util.Ln;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

class VideoCameraActivity$37
extends BackgroundTask<ManagedTempFileUtil.ManagedTempFile> {
   final VideoCameraActivity activity;
   /**
    * onError notifies any thread waiting on this monitor.
    */
   final Object lock = new Object();
   /**
    * Written by VideoCameraActivity$37$1 on the render callback and read here after the latch
    * wait; volatile makes the write visible across threads.
    */
   volatile boolean renderFailed;

   VideoCameraActivity$37(VideoCameraActivity owner, Activity context, String message, boolean cancelable) {
      super(context, message, cancelable);
      this.activity = owner;
   }

   public ManagedTempFileUtil.ManagedTempFile captureScreenshotFile()
   throws IOException, InterruptedException {
      ManagedTempFileUtil.ManagedTempFile file;
      // If the temp file cannot be created, null is returned and handleCapturedFile shows the
      // error toast.
      try {
         file = this.activity.managedTempFileUtil.createTempFile("jpg", 600000);
      } catch (Exception e) {
         return null;
      }

      // wait for the preview to be rendered into the file
      CountDownLatch latch = new CountDownLatch(1);
      this.activity.previewView.saveToFile(file.getFile(), new VideoCameraActivity$37$1(this, latch));
      // The wait is at most 10 seconds. If it times out or the render failed, null is returned.
      if(!latch.await(10L, TimeUnit.SECONDS) || this.renderFailed) {
         return null;
      }
      if(this.activity.stickersOverlay.hasStickers()) {
         // draw the stickers on top of the rendered image
         Bitmap overlay = this.activity.stickersOverlay.getStickersOverlayAsBitmap();
         BitmapFactory.Options options = new BitmapFactory.Options();
         // Canvas can only draw into a mutable bitmap, so the decoded file must be mutable.
         options.inMutable = true;
         Bitmap bitmap = BitmapFactory.decodeFile(file.getFile().getAbsolutePath(), options);
         Canvas canvas = new Canvas(bitmap);
         Paint paint = new Paint();
         paint.setAntiAlias(true);
         paint.setFilterBitmap(true);
         // The source rect covers the whole overlay and the destination the whole image, so the
         // overlay is stretched to the image size; for example, a 1080 by 1080 overlay covers all
         // of a 2000 by 2000 image.
         canvas.drawBitmap(overlay, new Rect(0, 0, overlay.getWidth(), overlay.getHeight()), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
         FileOutputStream stream = null;

         try {
            // The composited image overwrites the same temp file, at quality 100.
            stream = new FileOutputStream(file.getFile());
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            return file;
         } finally {
            // The stream is closed even when compress throws; the exception then leaves call.
            if(stream != null) {
               stream.close();
            }

         }
      } else {
         return file;
      }
   }

   public void handleCapturedFile(ManagedTempFileUtil.ManagedTempFile file) {
      // The file is checked on disk as well as for null before it is used.
      if(file != null && file.getFile().exists()) {
         this.activity.managedTempFileUtil.extendFile(file, 86400000);
         int resultCode;
         // Camera captures give 201; any other source type, including library picks, gives 202.
         if(CameraHelper.getSavedState().getMediaSourceType() == MediaSourceType.TAKEN_FROM_CAMERA) {
            resultCode = 201;
         } else {
            resultCode = 202;
         }

         Intent intent = new Intent();
         intent.putExtra("image_uri", file.getUri());
         String filterName = this.activity.cameraRenderer.getFilterName();
         // The filter name is added only when non-empty, and the sticker list only when stickers
         // exist.
         if(StringUtils.isNotEmpty(filterName)) {
            intent.putExtra("filter_name", filterName);
         }

         if(this.activity.stickersOverlay.hasStickers()) {
            intent.putExtra("stickers_used", this.activity.stickersOverlay.getUsedStickers());
         }

         this.activity.setResult(resultCode, intent);
         this.activity.finish();
      } else {
         SafeToast.show(this.activity.getString(R.string.camera_error_preparing_bitmap));
      }

   }

   public ManagedTempFileUtil.ManagedTempFile call()
   throws IOException, InterruptedException {
      return this.captureScreenshotFile();
   }

   /**
    * This path shows the same toast as a null result, but the activity is not finished.
    */
   public void onError(Throwable error) {
      Ln.e(error, "error while taking screenshot :/", new Object[0]);
      synchronized(this.lock) {
         this.lock.notify();
      }

      SafeToast.show(this.activity.getString(R.string.camera_error_preparing_bitmap));
   }

   public void onPostExecute(ManagedTempFileUtil.ManagedTempFile file) {
      this.handleCapturedFile(file);
   }
}
