package com.path.base.activities.camera;

/**
 * Where the camera screen's photo or video came from. CameraSavedState stores the ordinal.
 */
public enum MediaSourceType {
    TAKEN_FROM_CAMERA, CHOSEN_FROM_LIBRARY
}
