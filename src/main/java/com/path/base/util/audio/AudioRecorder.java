/*
 * Records microphone audio into a managed temp file through one shared instance and reports to a
 * single listener. startRecording tears down any earlier session, configures a new recorder from
 * the high-quality profile and opens the temp file. Stopping, onPause, or a max-duration or
 * max-filesize info hands the file and elapsed time to the listener, while any error deletes the
 * file and reports failure. reset releases the recorder and closes the stream on each of these
 * paths.
 */
package com.path.base.util.audio;

import android.media.MediaRecorder;

import com.path.base.App;
import com.path.base.util.ManagedTempFileUtil;
import com.path.common.util.IOUtils;
import com.path.common.util.Ln;

import java.io.FileOutputStream;

public class AudioRecorder implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
    private static AudioRecorder instance;

    private final ManagedTempFileUtil managedTempFileUtil;
    private AudioRecorder$AudioRecorderListener listener;
    private MediaRecorder mediaRecorder;
    private ManagedTempFileUtil.ManagedTempFile tempFile;
    private FileOutputStream outputStream;
    private long recordingStartTime;

    /**
     * Lazily creates the single instance, and synchronized makes concurrent first calls share one.
     */
    public synchronized static AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    private AudioRecorder() {
        managedTempFileUtil = App.get(ManagedTempFileUtil.class);
    }

    public AudioRecorder setListener(AudioRecorder$AudioRecorderListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * maxDurationMs may be null for no limit. Failures are caught rather than thrown, and the
     * listener's onRecordingFailed is the only signal.
     */
    public void startRecording(Integer maxDurationMs) {
        try {
            reset();
            mediaRecorder = new MediaRecorder();
            prepareAndStart(mediaRecorder, maxDurationMs);
        } catch (Throwable t) {
            Ln.e(t, "Unable to record audio");
            discardRecording();
        }
    }

    public void stopRecording() {
        stopAndNotify();
    }

    public void onPause() {
        stopAndNotify();
        // The listener is cleared only after stopping, so it still receives the last file.
        listener = null;
    }

    @Override
    public void onError(MediaRecorder recorder, int what, int extra) {
        Ln.e("MediaRecorder ERROR: what = %d, extra = %d", what, extra);
        discardRecording();
    }

    @Override
    public void onInfo(MediaRecorder recorder, int what, int extra) {
        Ln.d("MediaRecorder INFO: what = %d, extra = %d", what, extra);
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED ||
            what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                // stop and notify
                stopAndNotify();
        }
    }

    private void prepareAndStart(MediaRecorder recorder, Integer maxDurationMs) {
        // Always the high-quality profile, whose extension names the temp file.
        AudioRecorder$RecordingProfile profile = AudioRecorder$RecordingProfile.getProfile(1);

        try {
            Ln.d("Attempting to record audio using profile = %s", profile);

            profile.configure(recorder);

            // Any stream left open from an earlier session is closed before the field is replaced.
            IOUtils.closeQuietly(outputStream);
            // 86400000 ms is one day
            tempFile = managedTempFileUtil.createTempFile(profile.getFileExtension(), 86400000);
            outputStream = new FileOutputStream(tempFile.getFile());
            // The recorder writes through this descriptor, so outputStream must stay open until
            // reset.
            recorder.setOutputFile(outputStream.getFD());

            recorder.setOnInfoListener(this);
            recorder.setOnErrorListener(this);
            if (maxDurationMs != null) {
                recorder.setMaxDuration(maxDurationMs);
            }

            recorder.prepare();
            recorder.start();

            // The start time is taken only after start succeeds, and stopAndNotify measures from
            // it.
            notifyRecordingStarted();
        } catch (Throwable t) {
            Ln.e(t, "Unable to record audio using profile = %s", profile);
            discardRecording();
        }
    }

    private void notifyRecordingStarted() {
        recordingStartTime = System.currentTimeMillis();

        if (listener != null) {
            listener.onRecordingStarted();
        }
    }

    private void stopAndNotify() {
        if (mediaRecorder != null) {
            // Clamped to 0 so a clock moved backwards never reports a negative length.
            long recordingDurationMs = Math.max(System.currentTimeMillis() - recordingStartTime, 0);

            // The file is taken out before reset, so the listener owns it and a later
            // discardRecording can't delete it.
            ManagedTempFileUtil.ManagedTempFile tempFile = this.tempFile;
            this.tempFile = null;
            reset();

            if (listener != null && tempFile != null) {
                listener.onRecordingStopped(tempFile, recordingDurationMs);
            }
        }
    }

    /**
     * reset runs before the delete so the recorder and stream have stopped writing to the file.
     */
    private void discardRecording() {
        reset();

        if (tempFile != null) {
            managedTempFileUtil.deleteFile(tempFile);
            tempFile = null;
        }

        if (listener != null) {
            listener.onRecordingFailed();
        }
    }

    private void reset() {
        if(mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }

        IOUtils.closeQuietly(outputStream);
    }
}
