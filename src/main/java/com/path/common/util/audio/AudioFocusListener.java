package com.path.common.util.audio;

/**
 * Told when the app's audio focus changes.
 */
public interface AudioFocusListener {
    void onFocusGained();

    void onFocusLost();

    void onFocusLostTemporarily();

    void onFocusDucked();
}
