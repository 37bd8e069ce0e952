/*
 * Plays sounds and music through one shared MediaPlayer and reports each request's progress to a
 * caller's handler. Every public play method funnels into play, which resets the player, records
 * the request in the single InternalStateChangeListener through setSource, sets the data source
 * and calls prepareAsync. The listener then starts playback in onPrepared and reports completion
 * or errors. The isPlaying and isPaused flags are shared between the player and the listener and
 * gate their callbacks. When a URL fails to stream, onError retries an iTunes URL with fallback
 * headers, and retries a plain URL by downloading it and replaying the downloaded file.
 */
package com.path.base.util;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.path.base.App;
import com.path.base.util.network.DownloadUtil;
import com.path.base.util.network.DownloadUtil$DownloadError;
import com.path.base.util.network.DownloadUtil$DownloadListener;
import com.path.common.DisableProguard;
import com.path.common.util.IOUtils;
import com.path.common.util.Ln;
import com.path.common.util.audio.AudioFocusController;
import com.path.common.util.audio.AudioFocusListener;
import com.path.common.util.audio.AudioUtils;
import com.path.common.util.bugs.ErrorReporting;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Single shared player: every play call resets the same MediaPlayer, so starting one sound
 * replaces whatever was playing, and a different previous handler receives onStopped.
 */
@Singleton
public class MyMediaPlayer implements DisableProguard {

    /**
     * Passed into onError when the fallback download fails, so the error branches can tell a
     * failed download from a player error and end the retry chain instead of downloading again.
     */
    private static final int ERROR_CODE_DOWNLOAD_FAILED = 1620404;

    /**
     * Each callback receives the resourceId given to play: onStarted comes from onPrepared,
     * onCompleted from completion, onError from a failed setup or the last fallback, and onStopped
     * when a different handler's request replaces this one.
     */
    public interface StateChangeHandler<T> {

        public void onCompleted(T resourceId);

        public void onError(T resourceId);

        public void onStopped(T resourceId);

        public void onStarted(T resourceId);

    }

    /**
     * One instance, created with the player, remembers the current request and receives the
     * MediaPlayer and audio focus callbacks for it.
     */
    private static class InternalStateChangeListener implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, AudioFocusListener {

        final MyMediaPlayer player;
        /**
         * Held weakly, so a handler that is garbage collected simply stops getting callbacks; each
         * use checks for null.
         */
        WeakReference<StateChangeHandler> handlerRef;
        Object resourceId;
        private ResourceType resourceType;
        private Map<String, String> headers;
        // The current fallback download's listener, held here because DownloadUtil holds it weakly.
        private DownloadUtil$DownloadListener downloadListener;
        /**
         * Backs fd for FILE sources and must stay open until the player has read it; it is closed
         * in onPrepared, on completion, on final error, or when the next source replaces it.
         */
        private FileInputStream fileInputStream;
        FileDescriptor fd;
        private AssetFileDescriptor assetFileDescriptor;
        /**
         * Kept, with the volume stream and focus flag, so a fallback replay after a download or
         * iTunes retry uses the same settings as the failed request.
         */
        int audioStreamType;
        int volumeStreamType;
        boolean requestFocus;
        // Counts calls to setSource, so a download can tell whether its request is still current.
        int requestCount;

        InternalStateChangeListener(final MyMediaPlayer player) {
            this.player = player;
            this.handlerRef = null;
            this.fileInputStream = null;
            this.fd = null;
            this.assetFileDescriptor = null;
        }

        /**
         * Captures the request count when the download starts; if setSource runs again before it
         * ends, the counts differ and the result is ignored. Example: a download begins at request
         * 5, the user plays another sound (count 6), and the finished download is dropped.
         */
        private DownloadUtil$DownloadListener newDownloadListener(final int request) {
            return new DownloadUtil$DownloadListener() {
                @Override
                public void onError(DownloadUtil$DownloadError e) {
                    if (request != requestCount) {
                        return;
                    }
                    InternalStateChangeListener.this.onError(InternalStateChangeListener.this.player.mediaPlayer, ERROR_CODE_DOWNLOAD_FAILED, -1);
                }

                @Override
                public void onSuccess(Uri url) {
                    // Also dropped when playback was stopped or paused meanwhile, since both clear
                    // isPlaying.
                    if (request != requestCount || !player.isPlaying) {
                        return;
                    }
                    // Replays as FILE under the original resourceId, so the handler sees the same
                    // id it asked for; a local file needs no headers.
                    player.play(resourceId, new File(url.getPath()), null, handlerRef != null ? handlerRef.get() : null, audioStreamType, volumeStreamType, ResourceType.FILE, requestFocus);
                }

                @Override
                public void onProgress(int downloadedBytes, int totalBytes) {
                    if (Ln.isDebugEnabled()) {
                        // Logs a fraction of 1, e.g. 512 of 2048 bytes logs 0.25.
                        Ln.d("Downloading audio: %f", (float)downloadedBytes / (float) totalBytes);
                    }
                }

                @Override
                public int getTimeout() {
                    return 2 * 24 * 60 * 60 * 1000; // 2 days
                }
            };
        }

        public InternalStateChangeListener setAudioStreamType(int audioStreamType) {
            this.audioStreamType = audioStreamType;
            return this;
        }

        public InternalStateChangeListener setVolumeStreamType(int volumeStreamType) {
            this.volumeStreamType = volumeStreamType;
            return this;
        }

        public InternalStateChangeListener setRequestFocus(boolean requestFocus) {
            this.requestFocus = requestFocus;
            return this;
        }

        public InternalStateChangeListener setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public InternalStateChangeListener setSource(MyMediaPlayer.StateChangeHandler handler, final Object resourceId, Object source, ResourceType resourceType) throws IOException {
            // Only a different handler is told its request was replaced, and the old id is
            // captured before the fields below are overwritten. The same handler gets no
            // onStopped.
            final MyMediaPlayer.StateChangeHandler oldHandler = getHandler();
            if (oldHandler != null && oldHandler != handler) {
                final Object oldResourceId = this.resourceId;
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        oldHandler.onStopped(oldResourceId);
                    }
                });
            }

            // Bumping the count makes any download listener made for the previous request ignore
            // its result.
            requestCount++;
            this.handlerRef = new WeakReference<MyMediaPlayer.StateChangeHandler>(handler);
            this.resourceId = resourceId;
            this.resourceType = resourceType;
            // Closes the previous request's stream and asset descriptor before the fields are
            // replaced.
            closeResources();
            if (source instanceof File) {
                // The descriptor is taken from an open stream, so the stream is kept until
                // preparation is done.
                fileInputStream = new FileInputStream((File)source);
                fd = fileInputStream.getFD();
            } else {
                fileInputStream = null;
                fd = null;
            }
            if (source instanceof AssetFileDescriptor) {
                assetFileDescriptor = (AssetFileDescriptor) source;
            } else {
                assetFileDescriptor = null;
            }
            return this;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            Ln.d("Buffering: %d", percent);
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // The player has read the file by now, so the stream is no longer needed.
            IOUtils.closeQuietly(fileInputStream);
            // A stop or pause that arrived during preparation wins: the prepared player is left
            // unstarted.
            if (!player.isPlaying || player.isPaused) {
                return;
            }
            if (requestFocus) {
                // Focus is requested only when playback starts, with this listener, so later focus
                // changes stop, pause or duck this player.
                player.audioFocusController.requestFocus(player.audioManager, this, audioStreamType, false);
            }
            player.resume();
            StateChangeHandler handler = getHandler();
            if (handler != null) {
                handler.onStarted(resourceId);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Flags are cleared before the handler runs, so isPlaying() already reports false
            // inside onCompleted.
            player.isPlaying = player.isPaused = false;
            player.audioFocusController.abandonFocus(player.audioManager);
            closeResources();
            StateChangeHandler handler = getHandler();
            if (handler != null) {
                handler.onCompleted(resourceId);
            }
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // Errors after a stop or reset are swallowed; returning true marks the error handled,
            // so MediaPlayer does not also call onCompletion.
            if (!player.isPlaying) {
                return true;
            }
            // Fallback chain: an iTunes URL is retried as a plain URL with fallback headers; a
            // plain URL is downloaded and played from file; a failed download, or any other type,
            // reaches the last branch. The download-code check keeps a failed download from
            // starting another.
            if (resourceId instanceof String && resourceType == ResourceType.ITUNES_URL && what != ERROR_CODE_DOWNLOAD_FAILED) {
                String message = "MyMediaPlayer: Unable to stream iTunes URL. Attempting to stream with fallback headers. [ what=" + what + ", extra=" + extra + ", resourceId=" + resourceId + " ]";
                Ln.e(message);
                ErrorReporting.report(message);
                // Replaying as URL means a second failure takes the download branch, which sends
                // these same fallback headers.
                player.playMusic(resourceId, player.getITunesFallbackHeaders(), handlerRef != null ? handlerRef.get() : null, audioStreamType, volumeStreamType, ResourceType.URL, requestFocus);
            } else if (resourceId instanceof String && resourceType == ResourceType.URL && what != ERROR_CODE_DOWNLOAD_FAILED) {
                String message = "MyMediaPlayer: Unable to stream URL. Attempting to download data first. [ what=" + what + ", extra=" + extra + ", resourceId=" + resourceId + " ]";
                Ln.e(message);
                ErrorReporting.report(message);
                // Tied to the current request count so that a later play makes the result be
                // ignored.
                downloadListener = newDownloadListener(requestCount);
                player.downloadUtil.download((String)resourceId, downloadListener, null, headers);
            } else {
                // Final failure: playback is cleared, focus released and resources closed before
                // the handler hears of it.
                player.isPlaying = player.isPaused = false;
                player.audioFocusController.abandonFocus(player.audioManager);
                closeResources();
                StateChangeHandler handler = getHandler();
                if (handler != null) {
                    handler.onError(resourceId);
                }
                ErrorReporting.report("MyMediaPlayer: Unable to play audio [ what=" + what + ", extra=" + extra + ", resourceId=" + resourceId + " ]");
            }
            return true;
        }

        @Override
        public void onFocusGained() {
            player.resume();
        }

        /**
         * Permanent focus loss stops playback and releases focus; temporary loss pauses, and
         * regaining focus resumes.
         */
        @Override
        public void onFocusLost() {
            player.stop();
        }

        @Override
        public void onFocusLostTemporarily() {
            player.pause();
        }

        @Override
        public void onFocusDucked() {

            // Ducking applies only while playing; resume undoes it.
            if (player.isPlaying) {
                AudioUtils.duckAudio(player.mediaPlayer);
            }
        }

        private StateChangeHandler getHandler() {
            return handlerRef != null ? handlerRef.get() : null;
        }

        /**
         * Closing errors are logged or ignored so tear-down always continues.
         */
        private void closeResources() {
            IOUtils.closeQuietly(fileInputStream);
            if (assetFileDescriptor != null) {
                try {
                    assetFileDescriptor.close();
                } catch (Throwable e) {
                    Ln.e(e, "Unable to close AssetFileDescriptor");
                }
            }
        }
    }

    private final Executor executor;
    final DownloadUtil downloadUtil;
    final AudioManager audioManager;

    /**
     * Created lazily by play and released by onPause; null before the first play and after
     * onPause.
     */
    MediaPlayer mediaPlayer;

    final AudioFocusController audioFocusController = AudioUtils.createAudioFocusController();

    /**
     * isPlaying is true from play onward, including during preparation, until stop, pause,
     * completion or final error; isPaused is set only by pause.
     */
    boolean isPlaying;
    boolean isPaused;

    private final InternalStateChangeListener internalStateChangeListener = new InternalStateChangeListener(this);
    private Map<String, String> iTunesFallbackHeaders;

    @Inject
    public MyMediaPlayer(Executor executor, DownloadUtil downloadUtil, AudioManager audioManager) {
        this.executor = executor;
        this.downloadUtil = downloadUtil;
        this.audioManager = audioManager;
    }

    /**
     * Sound effects use the ring volume, no handler and no focus request, yet still replace
     * whatever is playing.
     */
    public synchronized void playSoundEffect(int resId) {
        playSoundEffect(App.getContext().getResources().openRawResourceFd(resId));
    }

    public synchronized void playSoundEffect(AssetFileDescriptor afd) {
        play(afd, afd, null, null, AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING, ResourceType.ASSET_FILE_DESCRIPTOR, false);
    }

    public synchronized void play(AssetFileDescriptor afd) {
        // No handler, but audio focus is requested, unlike playSoundEffect.
        playMusic(afd, null, null, AudioManager.STREAM_MUSIC, AudioManager.STREAM_MUSIC, ResourceType.ASSET_FILE_DESCRIPTOR, true);
    }

    public synchronized void play(String url, StateChangeHandler handler) {
        playMusic(url, null, handler, AudioManager.STREAM_MUSIC, AudioManager.STREAM_MUSIC, ResourceType.URL, true);
    }

    public synchronized void playITunes(String itunesUrl, StateChangeHandler handler) {
        playMusic(itunesUrl, null, handler, AudioManager.STREAM_MUSIC, AudioManager.STREAM_MUSIC, ResourceType.ITUNES_URL, true);
    }

    public synchronized void play(File file, StateChangeHandler handler) {
        playMusic(file, null, handler, AudioManager.STREAM_MUSIC, AudioManager.STREAM_MUSIC, ResourceType.FILE, true);
    }

    /**
     * The resource doubles as its own id.
     */
    final synchronized void playMusic(Object resourceId, Map<String, String> headers, StateChangeHandler handler, int audioStreamType, int volumeStreamType, ResourceType resourceType, boolean requestFocus) {
        play(resourceId, resourceId, headers, handler, audioStreamType, volumeStreamType, resourceType, requestFocus);
    }

    /**
     * Flags are set first so callbacks for this request pass their isPlaying checks.
     */
    final synchronized void play(Object resourceId, Object resource, Map<String, String> headers, StateChangeHandler handler, int audioStreamType, int volumeStreamType, ResourceType resourceType, boolean requestFocus) {
        try {
            isPlaying = true;
            isPaused = false;

            MediaPlayer mediaPlayer = this.mediaPlayer;

            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                this.mediaPlayer = mediaPlayer;
            }
            // Returns the shared player to idle so a new data source can be set, whatever state
            // the previous sound left it in.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(audioStreamType);
            float volume = AudioUtils.calculateVolume(audioManager, volumeStreamType);
            mediaPlayer.setVolume(volume, volume);
            // Settings are stored before setSource, and setSource must run before the switch
            // because the FILE case reads the fd it opens.
            internalStateChangeListener.
                    setAudioStreamType(audioStreamType).
                    setVolumeStreamType(volumeStreamType).
                    setRequestFocus(requestFocus).
                    setHeaders(headers).
                    setSource(handler, resourceId, resource, resourceType);
            switch (resourceType) {
                case ASSET_FILE_DESCRIPTOR:
                    AssetFileDescriptor afd = (AssetFileDescriptor) resource;
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    break;
                case URL:
                case ITUNES_URL:
                    // Headers need the Context-based overload; the iTunes retry is what passes
                    // them.
                    if (headers != null) {
                        setUriDataSource(mediaPlayer, Uri.parse((String)resource), headers);
                    } else {
                        mediaPlayer.setDataSource((String)resource);
                    }
                    break;
                case FILE:
                    mediaPlayer.setDataSource(internalStateChangeListener.fd);
                    break;
            }
            mediaPlayer.setOnBufferingUpdateListener(internalStateChangeListener);
            mediaPlayer.setOnPreparedListener(internalStateChangeListener);
            mediaPlayer.setOnCompletionListener(internalStateChangeListener);
            mediaPlayer.setOnErrorListener(internalStateChangeListener);
            // Preparation is asynchronous; playback starts in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Throwable t) {
            // Any setup failure, such as a missing file, resets the player and reports onError
            // directly to the caller's handler.
            reset();
            if (handler != null) {
                handler.onError(resourceId);
            }
            String message = "MyMediaPlayer: Unable to play audio [ resourceId=" + resourceId + ", resource=" + resource + " ]";
            ErrorReporting.report(message, t);
            Ln.e(t, message);
        }
    }

    private static void setUriDataSource(MediaPlayer mediaPlayer, Uri uri, Map<String, String> map) throws IOException {
        mediaPlayer.setDataSource(App.getContext(), uri, map);
    }

    /**
     * Returns 0 when no player exists, e.g. before the first play or after onPause.
     */
    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    /**
     * Always un-ducks and clears the paused flag, so it serves both pause and focus recovery.
     */
    public void resume() {
        AudioUtils.unDuckAudio(mediaPlayer);
        isPaused = false;
        // Skips start when the MediaPlayer already plays, so a focus-gained callback during
        // playback does not call start again.
        if (!isActuallyPlaying()) {
            isPlaying = true;
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    }

    public void pause() {
        if (!isPlaying) {
            return;
        }

        isPaused = true;
        isPlaying = false;

        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Acts only on an active or paused request, and that is when focus is released.
     */
    public void stop() {
        if (isPlaying || isPaused) {
            isPaused = false;
            isPlaying = false;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            audioFocusController.abandonFocus(audioManager);
        }
    }

    /**
     * Focus is released only if a request was active, while the flags and the MediaPlayer are
     * reset in every case.
     */
    public void reset() {
        if (isPlaying || isPaused) {
            audioFocusController.abandonFocus(audioManager);
        }
        isPaused = false;
        isPlaying = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    /**
     * Full tear-down: the next play creates a new MediaPlayer. Clearing the source closes open
     * streams and drops the handler, which gets onStopped if one was set.
     */
    public void onPause() {
        stop();
        reset();
        if (mediaPlayer != null) {
            // Listeners are detached before release so the released player is no longer wired to
            // this listener.
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            // Also bumps the request count, so a pending download result is ignored.
            internalStateChangeListener.setSource(null, null, null, null);
        } catch (Throwable t) {
            Ln.e(t, "Unable to fully release resources");
        }
    }

    /**
     * Reports the tracked flag, which is already true while the sound is still preparing.
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    private boolean isActuallyPlaying() {
        try {
            return mediaPlayer.isPlaying();
        } catch (Throwable t) {
            // a missing or unusable player counts as not playing
            return false;
        }
    }

    /**
     * Built once on first use and reused for every iTunes retry.
     */
    final Map<String, String> getITunesFallbackHeaders() {
        if (iTunesFallbackHeaders == null) {
            iTunesFallbackHeaders = new HashMap<String, String>();
            iTunesFallbackHeaders.put("User-Agent", "AppleCoreMedia/1.0.0.10B350 (iPhone; U; CPU OS 6_1_4 like Mac OS X; en_us)");
        }
        return iTunesFallbackHeaders;
    }

    /**
     * What a played resource is, which decides how it is opened.
     */
    enum ResourceType {
        FILE,
        URL,
        /**
         * Behaves like URL except on error, where it first retries with the fallback headers.
         */
        ITUNES_URL,
        ASSET_FILE_DESCRIPTOR
    }
}
