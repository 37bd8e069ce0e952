/*
 * Loads the image for cropping as a BackgroundTask. It records the source path and rotates the
 * image when its EXIF angle plus the requested rotation is not a whole turn. It then decodes the
 * chosen file, either the source or the rotated copy, at a reduced sample size. Finally it passes
 * the bitmap and saved crop state to the controller and reports success or failure to the
 * listener.
 */
package com.path.base.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.path.base.tasks.BackgroundTask;
import com.path.base.views.camera.CropView2$State;
import com.path.common.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;

import org.apache.commons.lang3.StringUtils;

class CropImageController$1 extends BackgroundTask
{
  final CropImageController controller;
  final CropView2$State state;
  final CropImageController$CommandListener listener;
  final String path;
  final int rotation;

  CropImageController$1(CropImageController controller, Activity activity, String message, boolean cancelable, CropView2$State state, CropImageController$CommandListener listener, String path, int rotation)
  {
    super(activity, message, cancelable);
    this.controller = controller;
    this.state = state;
    this.listener = listener;
    this.path = path;
    this.rotation = rotation;
  }

  @Override
  public Object call()
  {
    return decodeBitmap();
  }

  public Bitmap decodeBitmap() {
    FileInputStream fis = null;
    Bitmap bitmap = null;
    try {
      this.controller.sourcePath = this.path;
      // Only the sum matters: EXIF 90 with a requested 270 gives 360 % 360 = 0, so no copy is made
      // and the source is decoded directly.
      if ((BaseImageUtils.getExifRotation(this.controller.sourcePath) + this.rotation) % 360 != 0) {
        // the listener stores the path of the rotated copy in decodePath
        new RotateImageJob(new CropImageController$1$1(this), this.controller.sourcePath, this.rotation,
            new File(this.controller.cropView.getContext().getCacheDir(), "rotated_src.path").toString()).run();
      }
      else
      {
        this.controller.decodePath = this.controller.sourcePath;
      }
      // A blank decode path yields a null bitmap, which handleResult turns into onFailure.
      if (StringUtils.isBlank(this.controller.decodePath)) {
        return bitmap;
      }
      fis = new FileInputStream(new File(this.controller.decodePath));
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inSampleSize = this.controller.computeSampleSize(fis);
      // The first stream is closed before the second opens, so at most one handle is held; the
      // finally block closes the second.
      fis.close();
      fis = new FileInputStream(new File(this.controller.decodePath));
      bitmap = BitmapFactory.decodeStream(fis, null, options);
    }
    catch (Exception e) {
      // a failed decode is reported as a null bitmap
    }
    finally {
      IOUtils.closeQuietly(fis);
    }
    return bitmap;
  }

  @Override
  public void onResult(Object bitmap)
  {
    handleResult((Bitmap)bitmap);
  }

  /**
   * The bitmap and state go into the view before onSuccess fires, so the listener already sees the
   * new image in place.
   */
  public void handleResult(Bitmap bitmap) {
    if (bitmap != null) {
      this.controller.setBitmap(bitmap, this.state);
      this.listener.onSuccess();
    } else {
      this.listener.onFailure();
    }
  }
}
