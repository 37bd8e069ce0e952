package com.path.base.util;

/**
 * What the system camera was asked for, so handleCaptureResult knows how to read its result.
 */
public enum CameraController$ActionType {
    PHOTO, VIDEO
}
