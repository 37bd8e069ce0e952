/*
 * Receives the rotation result for the load task and records the rotated copy's path as the
 * controller's decode path.
 */
package com.path.base.util;

class CropImageController$1$1
  implements RotateImageJob$Listener
{
  final CropImageController$1 loadTask;

  CropImageController$1$1(CropImageController$1 loadTask)
  {
    this.loadTask = loadTask;
  }

  @Override
  public void onImageRotated(String path)
  {
    this.loadTask.controller.decodePath = path;
  }
}
