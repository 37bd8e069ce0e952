package com.path.base.views.camera;

/**
 * SQUARE keeps the crop area square; RECT lets it take any shape.
 */
public enum CropView2$CropType {
    SQUARE, RECT
}
