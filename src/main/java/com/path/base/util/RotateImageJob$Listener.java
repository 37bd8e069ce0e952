package com.path.base.util;

public interface RotateImageJob$Listener {
    /**
     * @param path the rotated copy, or null when it could not be made
     */
    void onImageRotated(String path);
}
