/*
 * Callbacks the audio recorder fires when a recording starts, stops with its temp file and length
 * in milliseconds, or fails.
 */
package com.path.base.util.audio;

import com.path.base.util.ManagedTempFileUtil;

public interface AudioRecorder$AudioRecorderListener {
    void onRecordingStarted();

    void onRecordingStopped(ManagedTempFileUtil.ManagedTempFile tempFile, long recordingDurationMs);

    void onRecordingFailed();
}
