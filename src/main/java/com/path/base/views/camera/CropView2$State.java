package com.path.base.views.camera;

import java.io.Serializable;

/**
 * The crop area in bitmap pixels (left, top, width, height) with its type and the view's zoom, so
 * the crop screen can reopen where it was. A new state has no area yet.
 */
public class CropView2$State implements Serializable {
    public float scale;
    public CropView2$CropType cropType;
    public int left;
    public int top;
    public int width;
    public int height;

    public CropView2$State(float scale, CropView2$CropType cropType) {
        this.scale = scale;
        this.cropType = cropType;
    }

    public boolean hasCropArea() {
        return width > 0 && height > 0;
    }
}
