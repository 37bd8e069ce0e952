/*
 * Runs a dedicated GL thread that turns camera preview frames or a static bitmap into an RGB
 * texture. Camera frames arrive either through an OES SurfaceTexture or as YUV byte arrays. The
 * thread passes the texture to a CameraGLRenderer, then presents it to a window surface or writes
 * one frame to a file. setRenderer starts the thread; run then waits on surfaceLatch
 * (setInputSurface, or immediately when offscreen) and on sizeLatch (first configureInput) before
 * creating GL objects. Other threads hand frames in through offerFrame, and the frameReady monitor
 * coordinates them with the render loop and with waitForFrame.
 */
package com.path.base.util.camera.gl;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Build;
import android.view.SurfaceHolder;

import com.path.base.App;
import com.path.base.Environment;
import com.path.base.util.CameraController;
import com.path.base.util.ThreadUtil;
import com.path.base.util.VideoUtils;
import com.path.base.util.camera.CameraHelper$PreviewBufferWrapper;
import com.path.base.util.camera.CameraHelper$PreviewCallback;
import com.path.base.util.camera.Fps;
import com.path.base.util.camera.gl.renderer.CameraGLRenderer;
import com.path.common.util.ApiVersions;
import com.path.common.util.Ln;
import com.path.glfilters.DefaultRenderFilter;
import com.path.glfilters.OESConverterFilter;
import com.path.glfilters.RgbGLFilterV2;
import com.path.glfilters.YuvToRgbGLFilter;
import com.path.util.cpp.NativeGLUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

public class CameraPreviewGLThread extends Thread implements CameraHelper$PreviewCallback {
    private boolean useYuvCallback;
    private int rotation;
    private RectF cropRect;
    private RectF outputRect;
    private SurfaceTexture inputSurface;
    private SurfaceHolder surfaceHolder;
    private Texture firstTexture;
    private Texture secondTexture;
    private Texture outputTexture;
    private SurfaceTexture cameraSurfaceTexture;
    private ByteBuffer previewBuffer;
    private CameraPreviewGLThread$OnFrameDrawnListener frameDrawnListener;
    private File outputFile;
    private CameraPreviewGLThread$OnRenderToFileListener renderToFileListener;
    private CameraGLRenderer renderer;
    private GLEnv glEnv;
    private int surfaceWidth;
    private int surfaceHeight;
    private int outputWidth;
    private int outputHeight;
    private int orientation;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private Bitmap staticBitmap;
    @Inject CameraController cameraController;

    private int inputHeight;

    private int inputWidth;

    /**
     * Set by finish or when run exits; read by the render loop, the fps logger and frame waiters.
     */
    volatile boolean stopped = false;

    // set once run() has begun
    private volatile boolean started = false;

    final Fps renderFps = new Fps();
    private final Fps droppedFps = new Fps();
    private YuvToRgbGLFilter yuvFilter;
    private OESConverterFilter oesFilter;
    private DefaultRenderFilter defaultFilter;
    private RgbGLFilterV2 rgbFilter;

    private float aspectRatio;
    private int savedOrientation;
    private final CountDownLatch surfaceLatch;
    private final CountDownLatch textureLatch;
    private final CountDownLatch sizeLatch;
    /**
     * Doubles as the monitor for frame hand-off: true means a frame is waiting to be drawn.
     * offerFrame sets it, the end of each render pass recomputes it, and each change is followed
     * by notifyAll.
     */
    private final AtomicBoolean frameReady;
    /**
     * Counts OES camera frames reported by the SurfaceTexture; compared with renderedFrames to
     * keep the loop running while frames are backlogged.
     */
    final AtomicInteger pendingFrames;
    private CameraPreviewGLThread$RenderMode renderMode;
    private boolean needsFilterSetup;
    /**
     * One-shot timestamp consumed by the next getFrameTimestamp call.
     */
    private Long pendingTimestamp;
    /**
     * Number of completed render passes, returned by waitForFrame.
     */
    private final AtomicInteger renderedFrames;
    private Runnable fpsLogger;
    private final boolean offscreen;

    public CameraPreviewGLThread(boolean offscreen) {
        super("CameraPreviewGLThread");
        yuvFilter = new YuvToRgbGLFilter();
        oesFilter = new OESConverterFilter();
        defaultFilter = new DefaultRenderFilter();
        rgbFilter = new RgbGLFilterV2();
        aspectRatio = 1;
        savedOrientation = -1;
        surfaceLatch = new CountDownLatch(1);
        textureLatch = new CountDownLatch(1);
        sizeLatch = new CountDownLatch(1);
        frameReady = new AtomicBoolean(false);
        pendingFrames= new AtomicInteger(0);
        renderMode = CameraPreviewGLThread$RenderMode.WHEN_DIRTY;
        needsFilterSetup = true;
        pendingTimestamp = null;
        renderedFrames = new AtomicInteger(0);
        // Reposts itself on the main thread every second to log the render rate, and stops once
        // the thread is stopped or outside debug builds.
        fpsLogger = new Runnable() {
            @Override
            public void run() {
                if(!stopped && Environment.isDebug()) {
                    Ln.d("FPS: %d", renderFps.getFps());
                    ThreadUtil.getMainHandler().postDelayed(this, 1000L);
                }
            }
        };
        // Fills the injected cameraController, which setInputSurface reads.
        App.inject(this);
        this.offscreen = offscreen;
    }

    private void checkGlThread() {
        // GL objects belong to the EGL context made current in run, so GL work from any other
        // thread is rejected with an exception.
        if (!Thread.currentThread().equals(this)) {
            String message = "Wrong thread: " + Thread.currentThread().getName();
            Ln.e(message);
            throw new RuntimeException(message);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void setRenderer(CameraGLRenderer renderer) {
        // The renderer can be set only once, and setting it starts the thread, so run always sees
        // a non-null renderer.
        if (started || this.renderer != null) {
            throw new IllegalStateException("Cannot set renderer now");
        }
        this.renderer = renderer;
        start();
    }

    public void setRenderMode(CameraPreviewGLThread$RenderMode renderMode) {
        if (renderMode == null) {
            return;
        }
        this.renderMode = renderMode;
        // Continuous mode marks a frame as ready and wakes the loop so a pending WHEN_DIRTY wait
        // ends; after that the loop no longer waits.
        if (this.renderMode == CameraPreviewGLThread$RenderMode.CONTINUOUSLY) {
            synchronized (frameReady) {
                frameReady.set(true);
                frameReady.notifyAll();
            }
        }
    }

    public CameraGLRenderer getRenderer() {
        return renderer;
    }

    public void setInputSurface(SurfaceTexture surface) {
        // Chooses between the YUV byte-array path and the OES texture path before the latch
        // releases the GL setup that depends on it.
        useYuvCallback = cameraController.usesYuvPreview();
        this.inputSurface = surface;
        surfaceLatch.countDown();
    }

    public void setSurfaceSize(int surfaceWidth, int surfaceHeight) {
        // The surface size is used only for the default filter when drawing to the window; the
        // output rectangle is recomputed either way.
        if (surfaceWidth != this.surfaceWidth || surfaceHeight != this.surfaceHeight) {
            this.surfaceWidth = surfaceWidth;
            this.surfaceHeight = surfaceHeight;
        }
        updateOutputRect();
    }

    private void updateOutputRect() {
        // cropRect is normalized to the input, so sizes scale with it. Input 1280x720 with a crop
        // 0.5 wide and 0.5 high gives a 640x360 output at orientation 0. At 90 or 270 the sizes
        // swap to 360x640 and the rectangle's axes are exchanged.
        if (cropRect != null) {
            final float inputRectWidth = cropRect.width();
            final float inputRectHeight = cropRect.height();
            if (orientation % 180 == 0) {
                // top and bottom are swapped in the output rectangle
                outputWidth = Math.round(inputRectWidth * inputWidth);
	            outputHeight = Math.round(inputHeight * inputRectHeight);
                outputRect = new RectF(cropRect.left, cropRect.bottom, cropRect.right, cropRect.top);
            } else {
                outputHeight = Math.round(inputRectWidth * inputWidth);
                outputWidth = Math.round(inputHeight * inputRectHeight);
                outputRect = new RectF(cropRect.top, cropRect.right, cropRect.bottom, cropRect.left);
            }
        }
        // A static bitmap gets no camera frames, so it is redrawn here to show the new geometry.
        if (staticBitmap != null) {
            offerFrame(null);
        }
    }

    public void setupCamera(int width, int height, Camera.CameraInfo cameraInfo) {
        // Drops any static bitmap and crop and restores the saved camera orientation before
        // applying the camera's own orientation; back-facing cameras get a vertical flip.
        resetRenderState();
        configureInput(width, height, cameraInfo.orientation, false, cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK, null);
    }

    public void configureInput(int width, int height, int orientation, boolean flipHorizontal,
            boolean flipVertical, RectF cropRectInNormalizedFormat) {
        this.inputWidth = width;
        this.inputHeight = height;
        // Width and height swap for quarter turns: 1280x720 at orientation 90 gives a 720x1280
        // output and an aspectRatio of 720/1280 = 0.5625. A crop then overrides the output size in
        // updateOutputRect.
        if (orientation % 180 == 0) {
            outputWidth = inputWidth;
            outputHeight = inputHeight;
            aspectRatio = width / (float) height;
        } else {
            outputWidth = inputHeight;
            outputHeight = inputWidth;
            aspectRatio = height / (float) width;
        }
        this.orientation = orientation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        this.cropRect = cropRectInNormalizedFormat;
        updateOutputRect();

        // renderer is null until setRenderer, so input configured before that reaches it only
        // through these fields.
        if (renderer != null) {
            renderer.onInputSizeChanged(glEnv, inputWidth, inputHeight, this.orientation, outputWidth,
		            outputHeight, cropRect, outputRect, aspectRatio);
        }

        // The first call releases run past sizeLatch; later calls leave the latch as it is but
        // still force the filters to be prepared again on the next pass.
        sizeLatch.countDown();
        needsFilterSetup = true;
    }

    private void resetDefaultFilter() {
        setDefaultFilterSize(surfaceWidth, surfaceHeight);
    }

    private void setDefaultFilterSize(int width, int height) {
        configureDefaultFilter(width, height, 0, false, false);
    }

    private void configureDefaultFilter(int outputWidth, int outputHeight, int orientation, boolean flipHorizontal, boolean flipVertical) {
        checkGlThread();
        // Zero sizes, for example before setSurfaceSize, leave the filter as it was instead of
        // preparing it.
        if(outputWidth == 0 || outputHeight == 0) {
            return;
        }
        defaultFilter.setWidth(outputWidth);
        defaultFilter.setHeight(outputHeight);
        defaultFilter.setOrientation(orientation, flipHorizontal, flipVertical);
        defaultFilter.setAspectRatio(aspectRatio);
        defaultFilter.prepare(true);
    }

    private void setupFilters() {
        // Prepares only the filter the next pass will draw: rgbFilter for a static bitmap,
        // otherwise oesFilter or yuvFilter according to useYuvCallback. rgbFilter is destroyed
        // when going back to camera input. Work is done only after configureInput has set
        // needsFilterSetup.
        checkGlThread();
        if(!needsFilterSetup) {
            return;
        }
        if (staticBitmap != null) {
            rgbFilter.setWidth(inputWidth);
            rgbFilter.setHeight(inputHeight);
            rgbFilter.setOrientation(orientation, flipHorizontal, flipVertical);
            rgbFilter.setAspectRatio(aspectRatio);
            rgbFilter.prepare(true);
        } else {
            rgbFilter.destroy();
            if (!useYuvCallback) {
                oesFilter.setWidth(inputWidth);
                oesFilter.setHeight(inputHeight);
                oesFilter.setOrientation(orientation, flipHorizontal, flipVertical);
                oesFilter.setAspectRatio(aspectRatio);
                oesFilter.prepare(true);
            } else {
                yuvFilter.setWidth(inputWidth);
                yuvFilter.setHeight(inputHeight);
                yuvFilter.setOrientation(orientation, flipHorizontal, flipVertical);
                yuvFilter.setAspectRatio(aspectRatio);
                yuvFilter.prepare(true);
            }
        }
        needsFilterSetup = false;
    }

    private void createCameraTexture() {
        checkGlThread();
        // Camera texture
        final Texture oesCameraTexture = new Texture(true);
        oesFilter.setInputTextureId(oesCameraTexture.getName());
        cameraSurfaceTexture = new SurfaceTexture(oesCameraTexture.getName());
        // Only the OES path is driven by SurfaceTexture callbacks; in YUV mode frames arrive
        // through onPreviewFrame instead.
        if(!useYuvCallback) {
            cameraSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    // Counted before offering, so the end of a pass also sees frames that arrived
                    // while it was drawing.
                    pendingFrames.incrementAndGet();
                    offerFrame(null);
                }
            });
        }

        // Releases callers blocked in getCameraSurfaceTexture.
        textureLatch.countDown();
    }

    public SurfaceTexture getCameraSurfaceTexture() throws InterruptedException {
        // Waits at most 5 seconds for createCameraTexture; if it has not run by then, the field is
        // still null and null is returned.
        textureLatch.await(5, TimeUnit.SECONDS);
        return cameraSurfaceTexture;
    }

    public int waitForFrame(int lastFrame) throws InterruptedException {
        synchronized (frameReady) {
            // Blocks while a frame is still pending or fewer than lastFrame passes have completed.
            // For example, lastFrame 5 waits until renderedFrames reaches 5 with nothing queued;
            // the method returns -1 once the thread has stopped.
            while (!stopped && (frameReady.get() || lastFrame > renderedFrames.get())) {
                frameReady.wait();
            }
        }
        return stopped ? -1 : renderedFrames.get();
    }

    @Override
    @SuppressLint("WrongCall")
    public void run() {
        started = true;
        renderFps.reset();
        droppedFps.reset();
        // glEnv is created on this thread so that its EGL context can be made current here.
        glEnv = new GLEnv();
        ThreadUtil.getMainHandler().post(fpsLogger);
        try {
            // Offscreen rendering has no window surface to wait for, so it always uses the OES
            // path and opens surfaceLatch itself.
            if (offscreen) {
                useYuvCallback = false;
                surfaceLatch.countDown();
            } else {
                surfaceLatch.await();
                glEnv.makeCurrent(glEnv.createWindowSurface(
                        inputSurface != null ? inputSurface : surfaceHolder, "main_surface_output"));
            }

            // The input size must be known before the offscreen pbuffer, which is sized to the
            // input, and the textures can be created.
            sizeLatch.await();
            if (offscreen) {
                glEnv.makeCurrent(glEnv.createPbufferSurface(new int[] {
		                EGL14.EGL_WIDTH, inputWidth,
		                EGL14.EGL_HEIGHT, inputHeight,
		                EGL14.EGL_NONE }, "main_surface_output"));
            }
            // The camera texture and the three working textures need a current context, so they
            // are created only after a surface has been made current.
            createCameraTexture();

            firstTexture = new Texture();
            secondTexture = new Texture();
            outputTexture = new Texture();
            renderer.onGLInit(glEnv);
            while (!stopped && !isInterrupted()) {
                // In WHEN_DIRTY mode the loop sleeps until offerFrame or setRenderMode signals;
                // finish interrupts this wait, which ends the loop through InterruptedException.
                if (renderMode == CameraPreviewGLThread$RenderMode.WHEN_DIRTY) {
                    synchronized (frameReady) {
                        if (!frameReady.get()) {
                            frameReady.wait();
                        }
                    }
                }
                if (isInterrupted()) {
                    break;
                }
                setupFilters();

                // Textures are allocated on every pass because configureInput can change the input
                // and output sizes between passes.
                firstTexture.allocate(inputWidth, inputHeight);
                secondTexture.allocate(inputWidth, inputHeight);
                outputTexture.allocate(outputWidth, outputHeight);
                glEnv.setTextures(firstTexture, secondTexture);
                // Draws the source into the FBO with the filter chosen in setupFilters.
                if (staticBitmap != null) {
                    glEnv.drawFilter(rgbFilter);
                } else {
                    if (!useYuvCallback) {
                        // updateTexImage latches the newest camera frame into the OES texture
                        // before it is drawn.
                        getCameraSurfaceTexture().updateTexImage();
                        glEnv.drawFilter(oesFilter);
                    } else {
                        // previewBuffer holds the bytes last passed to offerFrame.
                        yuvFilter.setYuvData(previewBuffer.array(), inputWidth, inputHeight);
                        glEnv.drawFilter(yuvFilter);
                    }
                }
                if (isInterrupted()) {
                    break;
                }
                // render output
                renderer.onDrawFrame(glEnv, getFrameTimestamp());

                // A file request renders one frame into outputTexture at output size and reads it
                // back instead of presenting it. The request is then cleared so the next pass goes
                // to the surface again.
                if (outputFile != null) {
                    // to file
                    glEnv.getFbo().setInputTexture(outputTexture);
                    setDefaultFilterSize(outputWidth, outputHeight);
                    if (cropRect != null) {
                        defaultFilter.setCropRect(outputRect);
                    }
                    glEnv.drawFilter(defaultFilter);
                    saveRenderedFile(outputWidth, outputHeight, outputFile, renderToFileListener);
                    outputFile = null;
                    renderToFileListener = null;
                } else {
                    // surface output
                    glEnv.getFbo().unbind();
                    resetDefaultFilter();
                    if (cropRect != null) {
                        defaultFilter.setCropRect(outputRect);
                    }
                    glEnv.drawFilter(defaultFilter);
                    if (isInterrupted()) {
                        break;
                    }

                    glEnv.finishFrame();
                    // The listener stays registered until consumeFrame returns true.
                    if (frameDrawnListener != null && frameDrawnListener.consumeFrame()) {
                        frameDrawnListener = null;
                    }
                    renderFps.increment();
                }
                synchronized (frameReady) {
                    // Keeps frameReady set while OES frames are backlogged: with pendingFrames 3
                    // and renderedFrames now 2 it stays true, so the loop runs again without
                    // waiting. notifyAll wakes offerFrame and waitForFrame.
                    frameReady.set(renderedFrames.incrementAndGet() < pendingFrames.get());
                    frameReady.notifyAll();
                }
            }
        } catch (InterruptedException ignored) {
        }
        // Reached both on a normal stop and on interruption; waiters are woken so waitForFrame
        // returns -1.
        stopped = true;
        synchronized (frameReady) {
            frameReady.notifyAll();
        }
        // The renderer and the filters are released while the context is still current, before
        // glEnv itself.
        renderer.onRelease(glEnv);

        rgbFilter.destroy();
        yuvFilter.destroy();
        oesFilter.destroy();
        if (cameraSurfaceTexture != null) {
            cameraSurfaceTexture.release();
        }

        glEnv.release();
        glEnv = null;

        Ln.d("GLThread finished");
    }

    private long getFrameTimestamp() {
        final long result;
        // Order of preference: a pending one-shot timestamp first. Then, on Lollipop and later,
        // the wall clock in milliseconds scaled to nanoseconds. Otherwise the camera
        // SurfaceTexture's timestamp, and 0 if there is none.
        if (pendingTimestamp != null) {
            result = pendingTimestamp;
            pendingTimestamp = null;
        } else if (ApiVersions.aboveEq(Build.VERSION_CODES.LOLLIPOP)) {
            result = System.currentTimeMillis() * 1000000L;
        } else if (cameraSurfaceTexture != null) {
            result = cameraSurfaceTexture.getTimestamp();
        } else {
            result = 0L;
        }
        return result;
    }

    @Override
    public void onPreviewFrame(CameraHelper$PreviewBufferWrapper wrapper, Camera camera, int width, int height, long timestamp, long receivedAt) {
        // YUV preview path: each camera buffer is offered as a frame.
        offerFrame(wrapper.getData());
    }

    public void offerFrame(final byte[] data) {
        synchronized (frameReady) {
            // compareAndSet claims the empty slot; if a frame is already waiting, this one counts
            // as dropped. Camera YUV frames then simply return. Other offers wait for the next
            // notifyAll and mark the slot again, so their change is still drawn.
            if (!frameReady.compareAndSet(false, true)) {
                droppedFps.increment();
	            if (Environment.isDebug()) {
		            Ln.e("dropping preview frame :( %d", droppedFps.getFps());
	            }

                if (useYuvCallback && (staticBitmap == null)) {
                    return;
                }

                try {
                    frameReady.wait();
                } catch (InterruptedException ignored) {
                }
                frameReady.set(true);
            }
            if (data != null) {
                // Wraps rather than copies, so previewBuffer shares the caller's array; a null
                // argument, as for bitmap and OES offers, keeps the previous buffer.
                previewBuffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
            }
            frameReady.notifyAll();
        }
    }

    public void renderToFile(File file, CameraPreviewGLThread$OnRenderToFileListener listener) {
        // Reapplies the current input with the current orientation so the filters are set up again
        // for the file frame.
        configureInput(inputWidth, inputHeight, orientation, flipHorizontal, flipVertical, cropRect);
        // The request is taken up by the next pass of run, which calls the listener on this GL
        // thread.
        outputFile = file;
        renderToFileListener = listener;
        offerFrame(null);
    }


    public void setStaticBitmap(Bitmap bitmap, int rotation, RectF cropRect,
                                CameraPreviewGLThread$OnFrameDrawnListener listener) {
        // Defaults to no horizontal flip and a vertical flip.
        setStaticBitmap(bitmap, rotation, cropRect, listener, false, true);
    }
    public void setStaticBitmap(Bitmap bitmap, int rotation, RectF cropRect,
            CameraPreviewGLThread$OnFrameDrawnListener listener, boolean horizontal, boolean vertical) {

        // The camera orientation is remembered only the first time, so resetRenderState can
        // restore it after any number of bitmap or rotation changes.
        if (savedOrientation == -1) {
            savedOrientation = orientation;
        }

        staticBitmap = bitmap;
        this.rotation = rotation;
        rgbFilter.setBitmap(staticBitmap, false);

        // The bitmap's dimensions become the input size; configureInput triggers filter setup and
        // the crop geometry, and offerFrame below requests the draw.
        configureInput(bitmap.getWidth(), bitmap.getHeight(), rotation, horizontal, vertical, cropRect);

        frameDrawnListener = listener;
        offerFrame(null);
    }

    public void rotateBy(int rotation) {
        // The new orientation is this.rotation + 360 - rotation: a stored rotation of 90 and
        // rotateBy(90) give 360, treated like 0. this.rotation itself is not changed, so each call
        // is relative to the last setStaticBitmap or configureWithRotation.
        configureInput(inputWidth, inputHeight, this.rotation + (360 - rotation), flipHorizontal,
	            flipVertical, cropRect);
    }

    public void configureWithRotation(int width, int height, int rotation,
                                      boolean flipHorizontal, RectF cropRect) {
        if (savedOrientation == -1) {
            savedOrientation = orientation;
        }
        this.rotation = rotation;
        // VideoUtils derives both flip flags from the requested horizontal flip and the rotation.
        configureInput(width, height, rotation, VideoUtils.needsHorizontalFlip(flipHorizontal, rotation),
	            VideoUtils.needsVerticalFlip(flipHorizontal, rotation), cropRect);
    }

    public void resetRenderState() {
        if (staticBitmap != null) {
        }
        // cropRect is cleared first, so the restore below applies no crop.
        staticBitmap = null;
        cropRect = null;
        // Restores only when setStaticBitmap or configureWithRotation saved an orientation; -1
        // marks that none is saved.
        if (savedOrientation != -1) {
            configureInput(inputWidth, inputHeight, savedOrientation, flipHorizontal, flipVertical,
		            cropRect);
            savedOrientation = -1;
        }
    }

    private void saveRenderedFile(int width, int height, File file, CameraPreviewGLThread$OnRenderToFileListener listener) {
        // Reads the currently bound framebuffer at the given size; the native writer is tried
        // first, and the Java path below is the fallback.
        if(NativeGLUtil.getNativeGLUtil().writeFramebufferToFile(file.getAbsolutePath(), width, height, false, false)) {
            if(listener != null) {
                listener.onSuccess(file);
            }
        } else {
            Ln.e("native encoding for captured bitmap failed, trying old java way :/");
            Bitmap output = readPixelsToBitmap(width, height);

            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                Ln.e(e, "chould not write bitmap file");
            }
            // Compression is attempted only when the stream opened; a missing stream or a failed
            // compress reports onError.
            final boolean compressed = outputStream != null
                    && output.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            if(outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            if(listener != null) {
                if(compressed) listener.onSuccess(file);
                else listener.onError(new Exception("could not encode file :/"));
            }
        }
    }
    private Bitmap readPixelsToBitmap(int width, int height) {
        IntBuffer buffer;
        try {
            // Four bytes per RGBA pixel, so 640x480 needs 1,228,800 bytes; if the file mapping
            // fails, a heap int array of the same size is used.
            buffer = createMappedBuffer(width * height * 32 / 8);
        } catch (IOException e) {
            buffer = IntBuffer.wrap(new int[width * height]);
        }
        buffer.position(0);
        // Reads the bound framebuffer, whose rows start at the bottom.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // An RGBA pixel read as a native int on little-endian devices is A, B, G, R from
                // high to low. Swapping bits 0-7 with bits 16-23 gives the ARGB layout setPixel
                // expects, and rows are written bottom-up to undo GL's origin.
                buffer.position(y * width + x);
                int data = buffer.get();
                int r = (data >> 16) & 0xff;
                int b = data & 0xff;
                data = (data & 0xff00ff00) | (b << 16) | r;
                bitmap.setPixel(x, height - y - 1, data);
            }
        }
        return bitmap;
    }
    public static IntBuffer createMappedBuffer(int bytes) throws IOException {

        // Backs the pixel buffer with a cache-directory file named memory, reused by each call;
        // the mapping stays valid after the file is closed.
        File temp = new File(App.getContext().getCacheDir(), "memory");
        temp.deleteOnExit();

        RandomAccessFile raf = new RandomAccessFile(temp, "rw");

        MappedByteBuffer bb;
        try {
            bb = raf.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, bytes);
        } finally {
            raf.close();
        }

        return bb.order(ByteOrder.nativeOrder()).asIntBuffer();
    }

    public CameraPreviewGLThread$FpsStats getFpsStats() {
        // Snapshot of both rates from their last completed one-second windows.
        return renderFps != null && droppedFps != null ? new CameraPreviewGLThread$FpsStats(renderFps.getFps(),
		        droppedFps.getFps()) : null;
    }

    public void finish() {
        // interrupt breaks a wait inside run so the loop exits into the cleanup path; stopped also
        // makes waitForFrame return -1 once run notifies at exit.
        stopped = true;
        interrupt();
    }
}
