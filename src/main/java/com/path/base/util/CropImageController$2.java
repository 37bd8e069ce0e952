/*
 * Saves the current crop as a BackgroundTask. It reads the crop rectangle from the view, first
 * tries a native crop of the source file at full resolution, and falls back to cropping the
 * displayed bitmap. The outcome goes to the listener.
 */
package com.path.base.util;

import android.app.Activity;
import android.graphics.Rect;

import com.path.base.tasks.BackgroundTask;

class CropImageController$2 extends BackgroundTask
{
  final CropImageController controller;
  final CropImageController$CommandListener listener;
  final String path;

  CropImageController$2(CropImageController controller, Activity activity, String message, boolean cancelable, CropImageController$CommandListener listener, String path)
  {
    super(activity, message, cancelable);
    this.controller = controller;
    this.listener = listener;
    this.path = path;
  }

  @Override
  public Boolean call()
  {
    Rect rect = this.controller.cropView.getCropArea();
    // The fallback runs only when the native crop returns false. It uses the rectangle in
    // displayed-bitmap pixels, without scaling by the sample size.
    return Boolean.valueOf(this.controller.cropFileNative(this.path, rect.left, rect.top, rect.width(), rect.height()) ? true : this.controller.cropToFile(this.path, rect.left, rect.top, rect.width(), rect.height()));
  }

  @Override
  public void onResult(Object result)
  {
    handleResult((Boolean)result);
  }

  public void handleResult(Boolean result) {
    if (result.booleanValue())
      this.listener.onSuccess();
    else
      this.listener.onFailure();
  }
}
