package com.path.base.activities.camera;

/**
 * Told when the device turns to another of the four orientations (0, 90, 180, 270).
 */
public interface CameraOrientationListener$Listener {
    void onOrientationChange(int oldOrientation, int newOrientation);
}
