/*
 * Holds at most one focus-change callback. Each request first gives up the previous callback, then
 * registers a new one that maps AudioManager focus codes onto the AudioFocusListener methods.
 * abandonFocus needs the same AudioManager so the held callback can be unregistered, and it does
 * nothing when no callback is held.
 */
package com.path.common.util.audio;

import android.media.AudioManager;

/**
 * Requests and gives up audio focus for one listener at a time.
 */
public class AudioFocusController {
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;

    /**
     * Returns whether focus was granted. A transient request asks for focus for a short time
     * only.
     */
    public boolean requestFocus(AudioManager audioManager, final AudioFocusListener listener, int streamType, boolean transientFocus) {
        // Dropping the old registration first keeps two callbacks from this controller from being
        // registered at once.
        abandonFocus(audioManager);
        focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        listener.onFocusGained();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        listener.onFocusLost();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        listener.onFocusLostTemporarily();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        listener.onFocusDucked();
                        break;
                    // Any other focus code is ignored.
                    default:
                        break;
                }
            }
        };
        int result = audioManager.requestAudioFocus(focusChangeListener, streamType,
                transientFocus ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT : AudioManager.AUDIOFOCUS_GAIN);
        // Any result other than granted returns false, but the callback stays held until
        // abandonFocus is called.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonFocus(AudioManager audioManager) {
        if (focusChangeListener != null) {
            audioManager.abandonAudioFocus(focusChangeListener);
            // Cleared so that a second call does not abandon focus again.
            focusChangeListener = null;
        }
    }
}
