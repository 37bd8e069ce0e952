/*
 * Static helpers for playback volume: a factory for focus controllers, a stream's level as a
 * fraction, and setting a player to a fixed lower volume and back.
 */
package com.path.common.util.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

public class AudioUtils {
    private static final float DUCKED_VOLUME = 0.2f;

    public static AudioFocusController createAudioFocusController() {
        return new AudioFocusController();
    }

    /**
     * The stream's volume as a fraction of its maximum.
     */
    public static float calculateVolume(AudioManager audioManager, int streamType) {
        int max = audioManager.getStreamMaxVolume(streamType);
        // A maximum of zero or less gives 0 instead of dividing by zero; volume 5 of a maximum of
        // 15 gives about 0.33.
        return max <= 0 ? 0f : (float) audioManager.getStreamVolume(streamType) / max;
    }

    public static void duckAudio(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(DUCKED_VOLUME, DUCKED_VOLUME);
        }
    }

    public static void unDuckAudio(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1f, 1f);
        }
    }
}
