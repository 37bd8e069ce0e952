/*
 * Connects a CropView2 to background load and save tasks. Loading sets sourcePath, decodePath and
 * sampleSize, and the crop methods then read them, so a crop is only meaningful after a load.
 * Crops work in the view's downsampled coordinates and are multiplied back by sampleSize for
 * native crops of the source JPEG. If the native path fails, the displayed bitmap is compressed
 * instead.
 */
package com.path.base.util;

import com.path.base.R;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.path.base.views.camera.CropView2;
import com.path.base.views.camera.CropView2$CropType;
import com.path.base.views.camera.CropView2$State;
import com.path.common.util.IOUtils;
import com.path.common.util.Ln;
import com.path.util.cpp.NativeJpegUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CropImageController {
  /**
   * Path given to the latest load; the native crops read this file, not decodePath.
   */
  String sourcePath;
  CropView2 cropView;
  private int sourceWidth;
  private int sourceHeight;
  /**
   * Starts at 1, so before any load the native crops use the rectangle unscaled.
   */
  private int sampleSize = 1;

  /**
   * File actually decoded: either sourcePath or the rotated copy written by the load task.
   */
  String decodePath = null;

  public CropImageController(CropView2 cropView) {
    // The view gets a back reference to this controller.
    this.cropView = cropView;
    cropView.setController(this);
  }

  /**
   * Reads only the image bounds, which consumes the stream, so callers must reopen the file before
   * the pixel decode. The scale doubles until the view times the scale covers the image, and the
   * cap of 8 applies to both tests. Example: a 4000x3000 image in a 1000x800 view gives
   * 4, because 1000*4 >= 4000 and 800*4 >= 3000.
   */
  final int computeSampleSize(FileInputStream inputStream) {
    BitmapFactory.Options o = new BitmapFactory.Options();
    o.inJustDecodeBounds = true;
    BitmapFactory.decodeStream(inputStream, null, o);
    int width_tmp = cropView.getWidth();
    int height_tmp = cropView.getHeight();
    int scale = 1;
    while (true) {
      // The cap can leave the image larger than the view: 10000x8000 in a 1000x800 view tries 1, 2
      // and 4, then stops at 8. A view with zero size also always reaches 8.
      if (scale >= 8 || (width_tmp * (scale) >= o.outWidth
          && height_tmp * (scale) >= o.outHeight)) {
        break;
      }
      scale *= 2;
    }
    this.sampleSize = scale;
    this.sourceWidth = o.outWidth;
    this.sourceHeight = o.outHeight;
    return scale;
  }
  
  /**
   * The task is built with cancelable set to false, and the message comes from a string resource.
   */
  public void loadBitmap(Activity activity, final String path, final int rotation, final CropView2$State state, final CropImageController$CommandListener listener) {
    new CropImageController$1(this, activity, activity.getString(R.string.camera_crop_loading), false, state,
        listener, path, rotation).execute();
  }

  public void setCropType(CropView2$CropType cropType) {
    cropView.setCropType(cropType);
  }

  void setBitmap(Bitmap bitmap, CropView2$State state) {
    cropView.setBitmap(bitmap, state);
  }

  public CropView2$State getState() {
    return cropView.getState();
  }

  /**
   * Fills the given bitmap from the source file through the native crop. It returns false on any
   * failure.
   */
  public boolean cropBitmap(Bitmap bitmap, Rect crop) {
    boolean cropDone = false;
    try {
      cropDone = cropBitmapNative(bitmap, crop.left, crop.top, crop.width(), crop.height());
    } catch (Throwable e) {
      // any failure leaves the result at false
    }
    return cropDone;
  }

  public void saveCroppedImage(Activity activity, final String path, final CropImageController$CommandListener listener) {
    new CropImageController$2(this, activity, activity.getString(R.string.camera_crop_cropping), false, listener,
        path).execute();
  }

  /**
   * The fallback crop works on the downsampled view bitmap, so its output is smaller than the
   * source by the sample size. It writes JPEG at quality 100. A null bitmap, or a rectangle
   * outside the bitmap that makes createBitmap throw, gives false.
   */
  Boolean cropToFile(String path, int x, int y, int width, int height) {
    Bitmap bitmap = cropView.getBitmap();
    if (bitmap == null)
      return false;
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(path);
      Bitmap cropBitmap = Bitmap.createBitmap(bitmap, x, y, width, height);
      return cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
    } catch (Throwable t) {
      return false;
    } finally {
      IOUtils.closeQuietly(fos);
    }
  }

  /**
   * Converts the view's crop size back to source pixels. A 500x400 crop at sample size 4 gives
   * {2000, 1600}. It returns null when there is no state or no crop area.
   */
  public int[] getScaledCropSize() {
    CropView2$State state = getState();
    if (state == null || !state.hasCropArea()) {
      return null;
    }
    int[] wOut = new int[2];
    wOut[0] = state.width * sampleSize;
    wOut[1] = state.height * sampleSize;
    return wOut;
  }

  boolean cropFileNative(String path, int x, int y, int width, int height) {
    try {
      // Maps view coordinates to source pixels: x = 100 at sample size 4 becomes 400.
      x *= sampleSize;
      y *= sampleSize;
      width *= sampleSize;
      height *= sampleSize;
      // Only a native return of 1 counts as success. Any other value, and any Throwable, including
      // errors as well as exceptions, yields false.
      if (NativeJpegUtil.getNativeJpegUtil().nativeCropToFile(sourcePath, path, x, y, width, height) == 1) {
        return true;
      } else {
        return false;
      }
    } catch (Throwable t) {
      Ln.e(t, "crop failed!!!");
    }
    return false;
  }

  private boolean cropBitmapNative(Bitmap bitmap, int x, int y, int width, int height) {
    try {
      x *= sampleSize;
      y *= sampleSize;
      width *= sampleSize;
      height *= sampleSize;
      // Same scaling as cropFileNative, but the native code writes into the supplied bitmap rather
      // than to a file.
      if (NativeJpegUtil.getNativeJpegUtil().nativeCropToBitmap(sourcePath, bitmap, x, y, width, height, 1) == 1) {
        return true;
      } else {
        return false;
      }
    } catch (Throwable t) {
      Ln.e(t, "crop failed!!!");
    }
    return false;
  }
}
