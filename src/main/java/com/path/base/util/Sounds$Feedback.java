package com.path.base.util;

/**
 * How the app gives feedback for an event: a sound, a vibration or nothing.
 */
public enum Sounds$Feedback {
    SOUND,
    VIBRATE,
    SILENT
}
