package com.path.base.util.audio;

import android.os.Looper;

import com.path.base.App;
import com.path.base.util.ManagedTempFileUtil;
import com.path.base.util.MyMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A voice message is recorded by AudioRecorder into a managed temp file (Robolectric's
 * MediaRecorder) and played back from that file by the shared MyMediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageRecordingTest {

    @Test
    public void recordedVoiceMessagePlaysBack() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(1500, 0);
            }
        });
        final List<Object> events = new ArrayList<>();
        final ManagedTempFileUtil.ManagedTempFile[] recorded = new ManagedTempFileUtil.ManagedTempFile[1];
        AudioRecorder recorder = AudioRecorder.getInstance().setListener(new AudioRecorder$AudioRecorderListener() {
            @Override
            public void onRecordingStarted() {
                events.add("recording");
            }

            @Override
            public void onRecordingStopped(ManagedTempFileUtil.ManagedTempFile tempFile, long recordingDurationMs) {
                recorded[0] = tempFile;
            }

            @Override
            public void onRecordingFailed() {
                events.add("failed");
            }
        });
        recorder.startRecording(60 * 1000);
        recorder.stopRecording();
        assertTrue(recorded[0].getFile().exists());

        MyMediaPlayer.StateChangeHandler<Object> handler = new MyMediaPlayer.StateChangeHandler<Object>() {
            @Override
            public void onStarted(Object resourceId) {
                events.add("started");
            }

            @Override
            public void onCompleted(Object resourceId) {
                events.add(recorded[0].getFile().equals(resourceId) ? "completed" : resourceId);
            }

            @Override
            public void onError(Object resourceId) {
                events.add("error");
            }

            @Override
            public void onStopped(Object resourceId) {
                events.add("stopped");
            }
        };
        App.resolve(MyMediaPlayer.class).play(recorded[0].getFile(), handler);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(Arrays.<Object>asList("recording", "started", "completed"), events);
    }
}
