package com.path.base.util;

/**
 * The location updates an activity asks for while it is resumed.
 */
public enum BaseActivityHelper$LocationAccuracy {
    IGNORE,
    COARSE,
    FINE
}
