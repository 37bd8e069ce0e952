/*
 * Wraps one android.hardware.Camera for a camera screen. The Builder sets the options, and
 * startPreview opens and configures the camera on first use and hands it to the CameraPreviewView.
 * Each preview frame then goes to every registered preview callback before its buffer is given
 * back to the camera. setFocusPoint maps view points into the camera's focus-area space, and
 * takePicture returns post-processed JPEG bytes. Camera info and preview dimensions are written
 * into the one static CameraSavedState that getSavedState creates lazily, so every helper shares
 * it; release frees the camera, and a later startPreview reopens and reconfigures it.
 */
package com.path.base.util.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.SystemClock;

import com.path.base.activities.camera.CameraSavedState;
import com.path.common.util.Ln;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Opens and drives one android.hardware.Camera for the camera screen: preview, frames handed to
 * the preview callbacks, touch focus, flash and still capture. The capture state is one static
 * CameraSavedState shared by the whole camera flow.
 */
public class CameraHelper {
    /**
     * Created on first use by getSavedState and never cleared in this class, so it outlives each
     * helper and keeps the last camera info and preview size.
     */
    private static CameraSavedState savedState;

    /** Called once the preview runs; isStartingRecording is true when video recording is enabled. */
    public interface PreviewLifecycleListener {
        void onPreviewStarted(boolean isStartingRecording);
    }

    /** Edits a captured photo before it is encoded; dest is null when no copy was made. */
    public interface PostProcessor {
        Bitmap process(Bitmap photoSource, Bitmap dest);
    }

    /** Gets the visible part of the preview, in fractions of the preview view. */
    public interface PreviewMetricsListener {
        void onMetricsCalculated(RectF metrics);
    }

    /** Called each time the camera has been (re)opened and configured. */
    public interface PreviewReinitializedListener {
        void onPreviewReinitialized(Camera camera);
    }

    /** Gets the JPEG bytes of a still capture, after post-processing. */
    public interface ImageCaptureListener {
        void onImageBytesAvailable(byte[] bytes);
    }

    public static CameraSavedState getSavedState() {
        if (savedState == null) {
            savedState = new CameraSavedState();
        }
        return savedState;
    }

    /**
     * Assumes min <= max; for example, clamp(1200, -1000, 1000) gives 1000 and clamp(-5, -1000,
     * 1000) gives -5.
     */
    public static int clamp(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Sets fields straight on one helper, and build returns that same instance each time, so a
     * Builder yields only one helper.
     */
    public static class Builder {
        private final CameraHelper helper = new CameraHelper();

        public Builder cameraId(int cameraId) {
            helper.cameraId = cameraId;
            return this;
        }

        public Builder previewView(CameraPreviewView previewView) {
            helper.previewView = previewView;
            return this;
        }

        public Builder previewLifecycleListener(PreviewLifecycleListener listener) {
            helper.lifecycleListener = listener;
            return this;
        }

        public Builder postProcessor(PostProcessor postProcessor) {
            helper.postProcessor = postProcessor;
            return this;
        }

        public Builder touchFocus(boolean touchFocus) {
            helper.touchFocus = touchFocus;
            return this;
        }

        /**
         * A disabled indicator zeroes the area size, but setFocusPoint still uses a half-size of
         * at least one camera unit.
         */
        public Builder focusIndicator(boolean enabled, int width, int height) {
            helper.focusAreaWidth = enabled ? width : 0;
            helper.focusAreaHeight = enabled ? height : 0;
            return this;
        }

        /** Modes in order of preference; the first one the camera supports is used. */
        public Builder focusModes(String... modes) {
            // configure picks the first entry that the camera lists as supported and leaves the
            // focus mode unchanged if none match; the default is an empty array.
            helper.focusModes = modes;
            return this;
        }

        public Builder previewMetricsListener(PreviewMetricsListener listener) {
            helper.metricsListener = listener;
            return this;
        }

        public Builder previewReinitializedListener(PreviewReinitializedListener listener) {
            helper.reinitializedListener = listener;
            return this;
        }

        public CameraHelper build() {
            return helper;
        }
    }

    private int cameraId;
    private CameraPreviewView previewView;
    private PreviewLifecycleListener lifecycleListener;
    private PostProcessor postProcessor;
    private boolean touchFocus;
    private int focusAreaWidth;
    private int focusAreaHeight;
    private String[] focusModes = new String[0];
    private PreviewMetricsListener metricsListener;
    private PreviewReinitializedListener reinitializedListener;
    private final List<CameraHelper$PreviewCallback> previewCallbacks = new ArrayList<CameraHelper$PreviewCallback>();

    private Camera camera;
    private boolean previewRunning;
    /**
     * Volatile so that the write made in the picture callback is seen by other threads.
     */
    private volatile boolean capturing;

    private CameraHelper() {
    }

    public void addPreviewCallbacks(CameraHelper$PreviewCallback... callbacks) {
        Collections.addAll(previewCallbacks, callbacks);
    }

    public boolean isTouchAF() {
        // Needs an open camera: with no camera, or one reporting no focus areas, this is false
        // even when the builder enabled touch focus.
        return touchFocus && camera != null && camera.getParameters().getMaxNumFocusAreas() > 0;
    }

    public boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    public void setCapturing(boolean capturing) {
        this.capturing = capturing;
    }

    /**
     * Opens the camera if needed, sets the preview size, focus mode and callback buffers, then
     * starts the preview. A camera that can't be opened is only logged.
     */
    public void startPreview() {
        // Repeated calls while the preview runs do nothing.
        if (previewRunning) {
            return;
        }
        try {
            if (camera == null) {
                // configure runs only right after an open, so the preview size, focus mode, buffer
                // and frame callback are set once per opened camera.
                camera = Camera.open(cameraId);
                configure();
            }
            if (previewView != null) {
                // This must come before startPreview so the camera draws into the GL thread's
                // texture; if that thread isn't running yet, attachCamera does nothing.
                previewView.attachCamera(camera, getSavedState().getCameraInfo());
            }
            camera.startPreview();
            previewRunning = true;
            if (lifecycleListener != null) {
                // The listener's recording flag is the saved state's high-quality setting.
                lifecycleListener.onPreviewStarted(getSavedState().isHighQuality());
            }
        } catch (RuntimeException e) {
            // Camera.open and the other camera calls fail with RuntimeException; releasing resets
            // the helper so the next startPreview starts from scratch.
            Ln.e(e, "could not start the camera preview");
            release();
        }
    }

    private void configure() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        getSavedState().setCameraInfo(info);

        Camera.Parameters params = camera.getParameters();
        // Picks the supported size with the most pixels, and ties keep the earlier entry. For
        // example, 1920x1080 (2,073,600) beats 1280x720 (921,600); a null or empty list keeps the
        // current size.
        Camera.Size size = params.getPreviewSize();
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        if (sizes != null && !sizes.isEmpty()) {
            size = sizes.get(0);
            for (Camera.Size s : sizes) {
                if (s.width * s.height > size.width * size.height) {
                    size = s;
                }
            }
            params.setPreviewSize(size.width, size.height);
        }
        List<String> supportedFocus = params.getSupportedFocusModes();
        for (String mode : focusModes) {
            if (supportedFocus != null && supportedFocus.contains(mode)) {
                params.setFocusMode(mode);
                break;
            }
        }
        camera.setParameters(params);
        // Stored after setParameters, so the saved state holds the size the camera was given.
        getSavedState().updatePreviewDimensions(size.width, size.height);

        final int width = size.width;
        final int height = size.height;
        // There is one buffer of width*height*3/2 bytes, the size of a 12-bit-per-pixel frame such
        // as the default NV21; 1920x1080 needs 3,110,400 bytes. Frames that arrive while the
        // buffer is out are dropped.
        camera.addCallbackBuffer(new byte[width * height * 3 / 2]);
        camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                // Both the timestamp and the received time are this single elapsedRealtime
                // reading, in milliseconds.
                long now = SystemClock.elapsedRealtime();
                CameraHelper$PreviewBufferWrapper wrapper = new CameraHelper$PreviewBufferWrapper(data);
                // Callbacks run in the order they were added and share one wrapper around the
                // single buffer, which is handed back to the camera right after the loop.
                for (CameraHelper$PreviewCallback callback : previewCallbacks) {
                    callback.onPreviewFrame(wrapper, cam, width, height, now, now);
                }
                // The buffer goes back only to the camera still held here, so a released camera
                // gets nothing queued.
                if (data != null && cam == camera) {
                    cam.addCallbackBuffer(data);
                }
            }
        });
        if (metricsListener != null) {
            // Gives the visible part of the preview for the sensor orientation; the listener is
            // skipped when no rect results.
            RectF metrics = getSavedState().getPreviewDimensions().getPreviewRect(info.orientation);
            if (metrics != null) {
                metricsListener.onMetricsCalculated(metrics);
            }
        }
        if (reinitializedListener != null) {
            reinitializedListener.onPreviewReinitialized(camera);
        }
    }

    public void releasePreview() {
        if (camera != null && previewRunning) {
            // The preview is stopped only when it is running, and the flag is cleared either way
            // so startPreview can run again.
            camera.stopPreview();
        }
        previewRunning = false;
    }

    public void release() {
        releasePreview();
        if (camera != null) {
            // The frame callback is detached before release so no further frames reach the
            // callbacks.
            camera.setPreviewCallbackWithBuffer(null);
            camera.release();
            camera = null;
        }
    }

    public void switchCameras() {
        release();
        // Steps to the next camera id and wraps after the last one: with 2 cameras, 1 becomes 0.
        // The max(1, …) avoids a modulo by zero when no camera is reported.
        cameraId = (cameraId + 1) % Math.max(1, Camera.getNumberOfCameras());
        startPreview();
    }

    public String getFlashMode() {
        return camera == null ? null : camera.getParameters().getFlashMode();
    }

    public void setFlashMode(String flashMode) {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(flashMode);
            camera.setParameters(params);
        }
    }

    public boolean supportsFlashModes(String... modes) {
        // Every given mode must be supported. With no camera or no flash list the result is false,
        // and with no modes given it is true.
        List<String> supported = camera == null ? null : camera.getParameters().getSupportedFlashModes();
        if (supported == null) {
            return false;
        }
        for (String mode : modes) {
            if (!supported.contains(mode)) {
                return false;
            }
        }
        return true;
    }

    /** point is in preview view pixels; it becomes the focus and metering area. */
    public void setFocusPoint(Point point) {
        if (camera == null || previewView == null || previewView.getWidth() == 0 || previewView.getHeight() == 0) {
            return;
        }
        // camera areas run from -1000 to 1000 on both axes
        // and follow the sensor orientation, mirrored for the front camera
        Camera.CameraInfo info = getSavedState().getCameraInfo();
        boolean mirror = info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The front image is mirrored, so its rotation runs the other way; orientation 270 on a
        // front camera gives 90.
        int rotation = info == null ? 0 : (mirror ? (360 - info.orientation) % 360 : info.orientation);
        // Maps camera coordinates to view pixels: mirror, rotate, scale the 2000-unit span to the
        // view size, then move the centre to the view's centre. The inverse takes the touch point
        // back into camera units.
        Matrix matrix = new Matrix();
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(rotation);
        matrix.postScale(previewView.getWidth() / 2000f, previewView.getHeight() / 2000f);
        matrix.postTranslate(previewView.getWidth() / 2f, previewView.getHeight() / 2f);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] mapped = {point.x, point.y};
        inverse.mapPoints(mapped);
        int x = Math.round(mapped[0]);
        int y = Math.round(mapped[1]);
        // At 90 or 270 degrees the axes swap, so the indicator's height sets the area's camera
        // width and the reverse. Otherwise a 200 px indicator on a 1080 px wide view gives
        // 200*1000/1080 = 185 units each side of the point.
        boolean swap = rotation % 180 != 0;
        int halfWidth = Math.max(1, swap ? focusAreaHeight * 1000 / previewView.getHeight()
                : focusAreaWidth * 1000 / previewView.getWidth());
        int halfHeight = Math.max(1, swap ? focusAreaWidth * 1000 / previewView.getWidth()
                : focusAreaHeight * 1000 / previewView.getHeight());
        // Each edge is clamped to -1000..1000, so a touch near the view's border gives a smaller
        // area rather than one outside the allowed range.
        Rect area = new Rect(clamp(x - halfWidth, -1000, 1000), clamp(y - halfHeight, -1000, 1000),
                clamp(x + halfWidth, -1000, 1000), clamp(y + halfHeight, -1000, 1000));
        Camera.Parameters params = camera.getParameters();
        // The one area, at the top weight of 1000, serves for both focus and metering, and each is
        // set only if the camera supports that kind of area.
        List<Camera.Area> areas = Collections.singletonList(new Camera.Area(area, 1000));
        if (params.getMaxNumFocusAreas() > 0) {
            params.setFocusAreas(areas);
        }
        if (params.getMaxNumMeteringAreas() > 0) {
            params.setMeteringAreas(areas);
        }
        camera.setParameters(params);
    }

    public void autoFocus(Camera.AutoFocusCallback callback) {
        if (camera != null) {
            // Any focus pass still running is cancelled before the new one starts.
            camera.cancelAutoFocus();
            camera.autoFocus(callback);
        }
    }

    /**
     * Takes a still; the JPEG goes through the post-processor (when one is set) and is handed on
     * as JPEG bytes. The preview stops with the capture.
     */
    public void takePicture(final ImageCaptureListener listener) {
        if (camera == null) {
            // With no camera the capture ends at once and the listener is never called.
            capturing = false;
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                // The camera stops its preview to take a picture, so the flag is cleared and
                // startPreview can start it again.
                previewRunning = false;
                capturing = false;
                // Post-processing and JPEG encoding run inside this callback, before the listener
                // gets the bytes.
                listener.onImageBytesAvailable(postProcess(data));
            }
        });
    }

    private byte[] postProcess(byte[] jpeg) {
        // With no post-processor, no data, or a JPEG that doesn't decode, the camera's bytes pass
        // through unchanged.
        if (postProcessor == null || jpeg == null) {
            return jpeg;
        }
        Bitmap source = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (source == null) {
            return jpeg;
        }
        // An immutable decoded bitmap gets a mutable ARGB_8888 copy as dest. Whatever bitmap the
        // processor returns is re-encoded as JPEG at quality 95.
        Bitmap result = postProcessor.process(source, source.isMutable() ? null : source.copy(Bitmap.Config.ARGB_8888, true));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        result.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }
}
