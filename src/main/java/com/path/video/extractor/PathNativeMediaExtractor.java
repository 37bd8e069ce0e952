/*
 * Implements the extractor contract by handing the work to native code. A static block loads the
 * libraries for the running platform level, the constructor opens the file in native code, and
 * each getter and read call forwards to a native method. consumeVideo reads video on its own
 * thread and audio on the caller's thread, then waits for the video thread to end. The volatile
 * isStopped flag, set by stopAndRelease, ends both read loops at their next check.
 */
package com.path.video.extractor;

import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import com.path.common.util.Ln;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.concurrent.CountDownLatch;

class PathNativeMediaExtractor implements PathMediaExtractor {
    static {
        // Runs once when the class is initialized, before any native method is called, and picks
        // one of three library sets: KitKat and later, Jelly Bean MR1 up to KitKat, and anything
        // older. A library that cannot be loaded fails class initialization.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            System.loadLibrary("pathsignalhandler_kitkat");
            System.loadLibrary("pathnativewindowrenderer_kitkat");
            System.loadLibrary("pathmediaextractor_kitkat");
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            System.loadLibrary("pathsignalhandler_jelly17");
            System.loadLibrary("pathnativewindowrenderer_jelly17");
            System.loadLibrary("pathmediaextractor_jelly17");
        }
        else {
            System.loadLibrary("pathsignalhandler_ics");
            System.loadLibrary("pathnativewindowrenderer_ics");
            System.loadLibrary("pathmediaextractor_ics");
        }
    }

    /**
     * Volatile so that a stop requested from another thread is seen by the video thread and by the
     * caller's audio loop.
     */
    volatile boolean isStopped = false;

    /**
     * Holds the stream whose descriptor was handed to native code; it stays open until
     * stopAndRelease and is null when the URI fallback was used.
     */
    private FileInputStream inputStream;

    public PathNativeMediaExtractor(File file) {
        Ln.i("Trying to load %s...", file.toString());

        try {
            inputStream = new FileInputStream(file);
            // Passes the descriptor with offset 0 and the same fixed length that getMimeType uses.
            nativeCreate(inputStream.getFD(), 0, 576460752303423487L);
        }
        catch (Exception e) {
            // Fall back to opening the file by URI.
            if (inputStream != null) {
                // Closes the stream from the failed attempt and clears the field, so
                // stopAndRelease finds nothing to close; close errors are ignored.
                try {
                    inputStream.close();
                    inputStream = null;
                }
                catch (Throwable t) {
                }
            }
            // Not guarded, so a failure here leaves the constructor as an exception.
            nativeCreate(Uri.fromFile(file).toString());
        }
    }

    public static String getMimeType(File file) {
        String mime = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Any failure, including a file that cannot be opened, leaves mime null.
            mime = nativeGetMimeType(in.getFD(), 0, 576460752303423487L);
        }
        catch (Throwable t) {}

        // The stream is closed whether or not the native call succeeded.
        if (in != null)
            try {
                in.close();
            }
            catch (Throwable t) {}

        return mime;
    }

    private int mNativeContext, mNativeSurfaceTexture;

    public void startTracks(Surface surface) {
        nativeStartTracks(surface);
    }

    public boolean hasVideo() {
        return nativeHasVideo();
    }

    public boolean hasAudio() {
        return nativeHasAudio();
    }

    public int getVideoWidth() {
        return nativeGetVideoWidth();
    }

    public int getVideoHeight() {
        return nativeGetVideoHeight();
    }

    public int getVideoRotation() {
        return nativeGetVideoRotation();
    }

    public int getVideoColorFormat() {
        return nativeGetVideoColorFormat();
    }

    public int getAudioSampleRate() {
        return nativeGetAudioSampleRate();
    }

    public int getAudioNumChannels() {
        return nativeGetAudioNumChannels();
    }

    public int getAudioBitRate() {
        return nativeGetAudioBitRate();
    }

    public int getAudioEncodingBits() {
        return nativeGetAudioEncodingBits();
    }

    public boolean readVideoData(boolean initialConsume, Consumer consumer) {
        // initialConsume is not passed on; a native result of 0 keeps the caller's loop going and
        // any other value ends it.
        return nativeReadVideo(consumer) == 0;
    }

    public boolean readAudioData(boolean initialConsume, Consumer consumer) {
        return nativeReadAudio(consumer) == 0;
    }

    @Override
    public void consumeVideo(final boolean videoInitialConsume, final Consumer videoConsumer, final boolean audioInitialConsume, final Consumer audioConsumer) {
        final CountDownLatch doneLatch = new CountDownLatch(1);
        // Video is read on a new thread while this thread reads audio, so the two native reads can
        // run at the same time.
        new Thread("PathNativeMediaExtractor-Video") {
            @Override
            public void run() {
                boolean videoAvail = hasVideo();
                while (videoAvail && !isStopped)
                    videoAvail = readVideoData(videoInitialConsume, videoConsumer);
                // Reached once the video loop ends, by end of data or by a stop.
                doneLatch.countDown();
            }
        }.start();

        boolean audioAvail = hasAudio();
        // These loops check only isStopped, not the thread's interrupt flag.
        while (audioAvail && !isStopped)
            audioAvail = readAudioData(audioInitialConsume, audioConsumer);

        // An interrupt does not end the wait before the video thread has finished; it is restored
        // afterwards.
        boolean interrupted = false;
        while (true) {
            try {
                doneLatch.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted)
            Thread.currentThread().interrupt();
    }

    @Override
    public void stopAndRelease() {
        // Set before the native release so that both read loops stop at their next check; closing
        // the stream afterwards ignores any error.
        isStopped = true;
        nativeRelease();
        try {
            if (inputStream != null)
                inputStream.close();
        }
        catch (Throwable t) {}
    }

    @Override
    public boolean isAudioEncodingNeeded() {
        // Always true for this extractor.
        return true;
    }

    private native void nativeCreate(FileDescriptor fd, long offset, long length);

    private native void nativeCreate(String uri);

    private native void nativeStartTracks(Surface surface);

    private native int nativeReadVideo(Consumer consumer);

    private native int nativeReadAudio(Consumer consumer);

    private native void nativeRelease();

    private native int nativeGetVideoWidth();

    private native int nativeGetVideoHeight();

    private native int nativeGetVideoRotation();

    private native int nativeGetVideoColorFormat();

    private native int nativeGetAudioSampleRate();

    private native int nativeGetAudioNumChannels();

    private native int nativeGetAudioBitRate();

    private native int nativeGetAudioEncodingBits();

    private native boolean nativeHasVideo();

    private native boolean nativeHasAudio();

    private static native String nativeGetMimeType(FileDescriptor inputStream, long offset, long length);
}
