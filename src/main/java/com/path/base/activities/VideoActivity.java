/*
 * Plays one video, either from a file path passed in the intent or from a download request that is
 * queued and played when the event bus reports it finished. Four flags, playing, prepared,
 * isPaused and completed, plus a saved position, decide what the tap overlay does and which
 * controls updateUI shows. The callbacks set on the video view move between these states, and any
 * playback or download error ends the activity with result code 1. Audio focus is held from
 * onResume to onPause, and a ducking request is sent to the player captured when the video is
 * prepared.
 */
package com.path.base.activities;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import com.path.base.App;
import com.path.base.R;
import com.path.base.events.application.DownloadCompletedEvent;
import com.path.base.events.application.DownloadProgressEvent;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.network.CachedDownloadUtil;
import com.path.base.views.PathVideoView;
import com.path.base.views.ProgressBarView;
import com.path.common.util.IntentBuilder;
import com.path.common.util.Ln;
import com.path.common.util.audio.AudioFocusController;
import com.path.common.util.audio.AudioFocusListener;
import com.path.common.util.audio.AudioUtils;
import com.path.di.library.annotations.InjectView;

import de.greenrobot.event.EventBus;

import java.io.File;

import javax.inject.Inject;

import org.apache.commons.lang3.ArrayUtils;
import com.path.base.util.AnalyticsReporter$Event;

public class VideoActivity extends BaseActivity {

    @InjectView("video_play_button")
    View controlsView;

    @InjectView("video_root")
    View touchOverlay;

    @InjectView
    PathVideoView videoView;

    @InjectView("spinner_wrapper")
    View loadingView;

    @InjectView
    ProgressBarView progressBar;

    @Inject
    EventBus eventBus;

    @Inject
    AnalyticsReporter analyticsReporter;

    @Inject
    CachedDownloadUtil downloadUtil;

    /**
     * Playback state flags: playing means a start was requested, even if it is still waiting for
     * window focus; prepared is set once the player is ready; isPaused and completed are set only
     * by pause and rewind.
     */
    boolean playing;
    boolean completed;
    boolean prepared;
    boolean isPaused;
    /**
     * Offset in milliseconds to seek to on the next start; 0 means start without seeking.
     */
    private int position;

    /**
     * onCreate sets exactly one of these two; a local path wins if the intent carries both extras.
     */
    private File localFile;
    private CachedDownloadUtil.DownloadRequest downloadRequest;

    private final AudioManager audioManager = App.getService(AudioManager.class);
    /**
     * Keeps the MediaPlayer handed over in the prepared callback, so audio ducking can reach the
     * player the view creates.
     */
    final InternalStateChangedListener internalStateListener = new InternalStateChangedListener(this);

    private final AudioFocusController audioFocusController = AudioUtils.createAudioFocusController();
    private final AudioFocusListener audioFocusListener = new AudioFocusListener() {

        @Override
        public void onFocusGained() {
        }

        @Override
        public void onFocusLost() {
        }

        @Override
        public void onFocusLostTemporarily() {
        }

        // Only ducking is acted on: the captured player is asked to lower its volume.
        @Override
        public void onFocusDucked() {
            internalStateListener.duckAudio();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);

        String localVideoFilePath = getIntent().getStringExtra("local_video");
        // Without either extra the activity finishes before subscribing to events or setting up
        // the player.
        if (localVideoFilePath != null) {
            localFile = new File(localVideoFilePath);
        } else if ((downloadRequest = getIntent().getParcelableExtra("download_request")) == null) {
            Ln.e("video activity has been initialized with bad download request");
            finish();
            return;
        }

        eventBus.register(this, DownloadProgressEvent.class, DownloadCompletedEvent.class);
        initPlayer();
    }

    public void onEventMainThread(DownloadProgressEvent event) {
        // Requests are compared with equals, so progress from other downloads on the shared bus is
        // ignored.
        if (event.getRequest().equals(downloadRequest)) {
            progressBar.setProgress(event.getProgressFraction());
        }
    }

    public void onEventMainThread(DownloadCompletedEvent event) {
        if (event.getRequest().equals(downloadRequest)) {
            if (event.isSuccess()) {
                track(AnalyticsReporter$Event.VideoPlaybackOnDownload);
                videoView.setVideoPath(event.getFile().getAbsolutePath());
                startPlayback();
                updateUI();
            } else {
                // The error enum's name goes to analytics, or "unknown" when the event carries no
                // error.
                track(AnalyticsReporter$Event.VideoPlaybackOnDownloadError, "error", (event.getError() == null ? "unknown" : event.getError().name()));
                finishWithError(event.getError() == null ? R.string.error_video_not_playable_message : event.getError().getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        audioFocusController.requestFocus(audioManager, audioFocusListener, AudioManager.STREAM_MUSIC, false);
        updateUI();
    }

    /**
     * Appends the video URL, or "not_set" for a local file, to the extras. For example
     * track(VideoPlaybackError, "what", 1, "extra", -1) sends what, 1, extra, -1, video_url, url.
     */
    public void track(AnalyticsReporter$Event event, Object... extras) {
        if (analyticsReporter == null) {
            Ln.e("trying to track event but analytics reporter is null? %s", event.name());
        } else {
            // A null varargs array is replaced so addAll below has something to append to.
            extras = extras == null ? new Object[0] : extras;
            extras = ArrayUtils.addAll(extras, "video_url", downloadRequest != null ? downloadRequest.getUrl() : "not_set");
            analyticsReporter.track(event, extras);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause();
        audioFocusController.abandonFocus(audioManager);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // startPlayback defers the real start until the window has focus, so a start requested
        // earlier is completed here.
        if (hasFocus && playing) {
            startPlayback();
        }
    }

    private void initPlayer() {
        reset();

        touchOverlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping while playing pauses; tapping while paused or after completion resumes.
                // While loading, neither branch matches and taps do nothing.
                if (playing && prepared) {
                    pause();
                    updateUI();
                } else if (isPaused || completed) {
                    startPlayback();
                    updateUI();
                }
            }

        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Ln.d("Video error");
                track(AnalyticsReporter$Event.VideoPlaybackError, "what", what, "extra", extra);
                finishWithError(R.string.error_video_not_playable_message);
                return true;
            }

        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                Ln.d("Video prepared");
                // Hands the player to the shared listener so onFocusDucked can lower its volume.
                internalStateListener.player = mp;
                prepared = true;
                loadingView.setVisibility(View.GONE);
            }

        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                Ln.d("Video completed");
                // Completion only resets state to "completed at 0"; the next tap replays from the
                // start.
                rewind();
                updateUI();
            }

        });

        // Local files start playing at once; remote ones wait for DownloadCompletedEvent, which
        // sets the path and starts playback.
        if (localFile != null) {
            videoView.setVideoPath(localFile.getAbsolutePath());
            startPlayback();
            updateUI();
        } else if (downloadRequest != null){
            downloadUtil.enqueue(downloadRequest);
        } else {
            Ln.e("No local video filepath or URL supplied");
            finishWithError(R.string.error_video_not_playable_message);
        }
    }

    private void reset() {
        prepared = false;
        playing = false;
        isPaused = false;
        completed = false;
        position = 0;
    }

    final void startPlayback() {
        playing = true;
        isPaused = false;
        completed = false;

        // The flags are set even without window focus, so onWindowFocusChanged can start playback
        // later. Example: paused at 12000 ms, then resumed: seekTo(12000), and position goes back
        // to 0 so a later start does not seek again.
        if (hasWindowFocus()) {
            if (position > 0) {
                videoView.seekTo(position);
                position = 0;
            }
            videoView.start();
            progressBar.setVisibility(View.GONE);
        }
    }

    final void pause() {
        boolean wasCompleted = completed;
        playing = false;
        isPaused = true;
        completed = false;

        videoView.pause();
        // After completion the saved offset is 0, so the replay starts from the beginning.
        // Otherwise the current position is kept for the next start.
        position = wasCompleted ? 0 : videoView.getCurrentPosition();
    }

    final void rewind() {
        playing = false;
        isPaused = false;
        completed = true;

        position = 0;
    }

    /**
     * Hides the controls and spinner, then returns result code 1 with the message resource id in
     * the "error_msg" extra.
     */
    final void finishWithError(int errorMessage) {
        controlsView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

        setResult(1, new IntentBuilder().withExtra("error_msg", Integer.valueOf(errorMessage)).build());
        finish();
    }

    final void updateUI() {
        // When no branch matches, for example a start requested before the player is prepared,
        // visibility is left as it was.
        if (playing && prepared) {
            controlsView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else if (isPaused || completed) {
            controlsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors the view's prepared, completion and error callbacks on the activity's state and
     * keeps the last MediaPlayer it was given.
     */
    static class InternalStateChangedListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

        final VideoActivity activity;
        private MediaPlayer player;

        InternalStateChangedListener(VideoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            Ln.d("Video prepared");
            player = mp;
            activity.prepared = true;
            activity.loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            Ln.d("Video completed");
            player = mp;
            activity.rewind();
            activity.updateUI();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Ln.d("Video error");
            player = mp;
            activity.track(AnalyticsReporter$Event.VideoPlaybackError, "what", what, "extra", extra);
            activity.finishWithError(R.string.error_video_not_playable_message);
            return true;
        }

        public void duckAudio() {
            // Uses whichever player was last stored. Until the prepared callback has run, that
            // field has not been assigned.
            AudioUtils.duckAudio(player);
        }

    }

}
