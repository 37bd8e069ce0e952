/*
 * Serves as the CameraGLRenderer of a CameraPreviewGLThread: each frame is drawn through the
 * current filter and, while recording, converted to YUV and passed to a WebM encoder. As a preview
 * callback it forwards camera frames to the GL thread it was initialised on. Filter changes and
 * recording requests may come from other threads; they only set volatile fields, and the GL thread
 * applies them in its next onDrawFrame. That is also where the encoder is created, once the input
 * size is known.
 */
package com.path.base.util.camera.gl.renderer;

import android.graphics.RectF;

import android.hardware.Camera;

import com.path.base.util.camera.CameraHelper$PreviewBufferWrapper;
import com.path.base.util.camera.CameraHelper$PreviewCallback;
import com.path.base.util.camera.gl.CameraPreviewGLThread;
import com.path.base.util.camera.gl.GLEnv;
import com.path.common.util.Ln;
import com.path.glfilters.BaseRenderFilter;
import com.path.glfilters.DefaultRenderFilter;
import com.path.util.cpp.NativeRgbToYuv;
import com.path.video.encoder.PathEncoder;
import com.path.video.encoder.PathEncoderException;
import com.path.video.encoder.PathWebMEncoder;

import java.io.File;

/**
 * Applies the chosen filter to every frame and, while recording, hands the filtered frame (as
 * YUV) and any audio to a WebM encoder writing the output file. A filter set from another thread
 * takes over on the next frame.
 */
public class PathCameraRenderer implements CameraGLRenderer, CameraHelper$PreviewCallback {
    /**
     * Set in onGLInit from the current thread and cleared in onRelease; while it is null, frames
     * and render requests are dropped.
     */
    private volatile CameraPreviewGLThread glThread;
    private BaseRenderFilter filter;
    /**
     * A pending filter; onDrawFrame swaps it in on the GL thread and destroys the old one there.
     */
    private volatile BaseRenderFilter nextFilter;
    private volatile boolean active;
    /**
     * Defaults to true, and startRecording is ignored while it is false.
     */
    private boolean recordingEnabled = true;
    private File outputFile;
    private VideoRecordingSource recordingSource = VideoRecordingSource.CAMERA;
    private VideoAspectRatio aspectRatio = VideoAspectRatio.FROM_SOURCE;
    private PathEncoder.AudioConfig audioConfig = new PathEncoder.AudioConfig();
    private RectF cutRect;
    private int orientation;
    private int inputWidth;
    private int inputHeight;
    private float inputAspectRatio;
    private int outputWidth;
    private int outputHeight;
    /**
     * Read by the GL thread, which creates the encoder on its next frame. It stays true until
     * finishRecording runs or the encoder fails to start.
     */
    private volatile boolean recordingRequested;
    private volatile PathEncoder encoder;
    private NativeRgbToYuv yuvReader;

    public PathCameraRenderer() {
        this(new DefaultRenderFilter());
    }

    public PathCameraRenderer(BaseRenderFilter filter) {
        this.filter = filter;
    }

    public void setFilter(BaseRenderFilter filter) {
        // A null filter is ignored, and two calls before a frame keep only the last one.
        if (filter != null) {
            nextFilter = filter;
        }
    }

    public BaseRenderFilter getFilter() {
        BaseRenderFilter next = nextFilter;
        // The pending filter comes first, so its name shows before the swap happens.
        return next != null ? next : filter;
    }

    public String getFilterName() {
        return getFilter().getFilterName();
    }

    /** True between the GL thread's init and release. */
    public boolean isActive() {
        return active;
    }

    public boolean isVideoMode() {
        return recordingEnabled;
    }

    public void setRecordingEnabled(boolean recordingEnabled) {
        this.recordingEnabled = recordingEnabled;
    }

    public boolean isRecording() {
        PathEncoder e = encoder;
        // Counts as recording from the moment of the request, before the encoder exists.
        return recordingRequested || (e != null && e.isRecording());
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    public void setRecordingSource(VideoRecordingSource recordingSource) {
        this.recordingSource = recordingSource;
    }

    public void setAspectRatio(VideoAspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setAudioConfig(PathEncoder.AudioConfig audioConfig) {
        this.audioConfig = audioConfig;
    }

    public void setCutRect(RectF cutRect) {
        this.cutRect = cutRect;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** The encoder is made on the GL thread with the next frame, once the frame size is known. */
    public void startRecording() {
        // Without an output file, or with recording disabled, the request is dropped silently.
        if (recordingEnabled && outputFile != null) {
            recordingRequested = true;
        }
    }

    /** Ends the recording; encoder errors are only logged. */
    public void stopRecording() {
        try {
            finishRecording();
        } catch (PathEncoderException e) {
            Ln.e(e, "could not finish the video");
        }
    }

    public void finishRecording() throws PathEncoderException {
        recordingRequested = false;
        // The field is cleared before stopping, so later frames and audio find no encoder. stop is
        // called only on an encoder that had started.
        PathEncoder e = encoder;
        encoder = null;
        if (e != null && e.hasStarted()) {
            e.stop();
        }
    }

    public void writeAudio(byte[] data, long pts) {
        PathEncoder e = encoder;
        if (e != null) {
            e.addAudioFrame(data, pts);
        }
    }

    /** Asks the GL thread this renderer runs on for one more frame; nothing before it runs. */
    public void requestRender() {
        CameraPreviewGLThread thread = glThread;
        if (thread != null) {
            thread.offerFrame(null);
        }
    }

    /** Camera frames go to the GL thread this renderer draws for. */
    @Override
    public void onPreviewFrame(CameraHelper$PreviewBufferWrapper wrapper, Camera camera, int width, int height, long timestamp, long receivedAt) {
        CameraPreviewGLThread thread = glThread;
        if (thread != null) {
            thread.onPreviewFrame(wrapper, camera, width, height, timestamp, receivedAt);
        }
    }

    @Override
    public void onGLInit(GLEnv env) {
        // The thread is kept only if init runs on a CameraPreviewGLThread; otherwise it stays null
        // and frames aren't forwarded.
        if (Thread.currentThread() instanceof CameraPreviewGLThread) {
            glThread = (CameraPreviewGLThread) Thread.currentThread();
        }
        // The renderer counts as active only after the filter is prepared.
        filter.prepare(true);
        active = true;
    }

    @Override
    public void onInputSizeChanged(GLEnv env, int inputWidth, int inputHeight, int orientation, int outputWidth,
                                   int outputHeight, RectF cropRect, RectF outputRect, float aspectRatio) {
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        // The input size and aspect ratio are also kept in fields, so a filter swapped in later
        // gets the same setup.
        filter.setWidth(inputWidth);
        filter.setHeight(inputHeight);
        this.inputAspectRatio = aspectRatio;
        filter.setAspectRatio(aspectRatio);
    }

    /**
     * The input frame is in the FBO's target; it is drawn through the filter into the other
     * texture, which the thread then shows or saves.
     */
    @Override
    public void onDrawFrame(GLEnv env, long timestamp) {
        BaseRenderFilter next = nextFilter;
        if (next != null) {
            nextFilter = null;
            filter.destroy();
            next.setWidth(inputWidth);
            next.setHeight(inputHeight);
            next.setAspectRatio(inputAspectRatio);
            next.prepare(true);
            filter = next;
        }
        env.swapTextures(false);
        env.drawFilter(filter);
        env.swapTextures(false);

        // The encoder is made here on the GL thread because its size comes from the input size
        // given in onInputSizeChanged.
        if (recordingRequested && encoder == null) {
            startEncoder();
        }
        PathEncoder e = encoder;
        if (e != null && e.isRecording()) {
            // The Y and then the UV planes go into the reader's buffer, whose bytes become one
            // video frame with this frame's timestamp.
            yuvReader.readYPlane();
            yuvReader.readUVPlane();
            e.addVideoFrame(yuvReader.getYuvBytes(), timestamp);
        }
    }

    private void startEncoder() {
        // ADAPTED crops by the cut rect, in fractions of the input: a 0.5 x 1.0 cut of a 1280x720
        // input gives 640x720, and an orientation of 90 or 270 then swaps it to 720x640.
        boolean adapted = aspectRatio == VideoAspectRatio.ADAPTED && cutRect != null;
        int width = adapted ? Math.round(cutRect.width() * inputWidth) : inputWidth;
        int height = adapted ? Math.round(cutRect.height() * inputHeight) : inputHeight;
        if (orientation % 180 != 0) {
            int swap = width;
            width = height;
            height = swap;
        }
        try {
            // A reader left from an earlier recording is destroyed before one of the new size
            // replaces it.
            if (yuvReader != null) {
                yuvReader.destroy();
            }
            yuvReader = new NativeRgbToYuv(width, height);
            // Camera recordings set the audio source to the microphone, while file recordings use
            // the config as it was set.
            PathEncoder.AudioConfig audio = recordingSource == VideoRecordingSource.CAMERA
                    ? audioConfig.setAudioSource(PathEncoder.AudioSource.MIC) : audioConfig;
            PathEncoder e = new PathWebMEncoder(outputFile.getAbsolutePath(), new PathEncoder.VideoConfig(width, height), audio);
            e.start();
            encoder = e;
        } catch (Throwable t) {
            Ln.e(t, "could not start recording to %s", outputFile);
            recordingRequested = false;
        }
    }

    @Override
    public void onRelease(GLEnv env) {
        // Clearing the thread first stops frames from being forwarded; recording is then finished,
        // and the filter and YUV reader are freed.
        active = false;
        glThread = null;
        stopRecording();
        filter.destroy();
        if (yuvReader != null) {
            yuvReader.destroy();
            yuvReader = null;
        }
    }
}
