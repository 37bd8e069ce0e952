/*
 * Common contract for extractors: start tracks with video rendered to a surface, read video and
 * audio properties, consume both tracks through Consumer callbacks, then stopAndRelease; the Java
 * implementation needs startTracks before consumeVideo.
 */
package com.path.video.extractor;

import android.view.Surface;

public interface PathMediaExtractor {
    public void startTracks(Surface surface);

    public int getVideoWidth();
    public int getVideoHeight();
    public int getVideoRotation();

    public int getAudioSampleRate();
    public int getAudioNumChannels();
    public int getAudioEncodingBits();

    public void stopAndRelease();

    public void consumeVideo(boolean initialConsume, final Consumer videoConsumer, boolean initialAudioConsume, final Consumer audioConsumer);

    public boolean isAudioEncodingNeeded();
}
