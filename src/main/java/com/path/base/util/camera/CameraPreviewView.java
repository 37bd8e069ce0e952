/*
 * Shows the camera preview or a still, both drawn by a CameraPreviewGLThread through the renderer
 * set here, or plays a video straight into the view's surface with a MediaPlayer. The GL thread is
 * made only when the surface becomes available and a renderer has been set, and it is finished
 * when the surface is destroyed. Calls made while no thread exists either do nothing or are
 * stored, as a still bitmap is, and applied once the thread starts. CameraHelper calls
 * attachCamera to route preview frames into the thread's texture.
 */
package com.path.base.util.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.path.base.App;
import com.path.base.util.CameraController;
import com.path.base.util.camera.gl.CameraPreviewGLThread;
import com.path.base.util.camera.gl.CameraPreviewGLThread$OnRenderToFileListener;
import com.path.base.util.camera.gl.renderer.CameraGLRenderer;
import com.path.common.util.Ln;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

/**
 * Shows the camera preview, a still photo or a recorded video. Camera frames and stills are drawn
 * by a CameraPreviewGLThread through the renderer; the thread starts once the view's surface
 * exists. Videos play straight into the surface with a MediaPlayer.
 */
public class CameraPreviewView extends TextureView implements TextureView.SurfaceTextureListener {
    /** SQUARE_WIDTH makes the view as high as it is wide; AUTO keeps the measured size. */
    public enum ResizeType {
        SQUARE_WIDTH, AUTO
    }

    @Inject
    CameraController cameraController;

    private CameraGLRenderer renderer;
    private CameraPreviewGLThread glThread;
    private MediaPlayer player;
    private Surface playerSurface;
    private ResizeType resizeType = ResizeType.AUTO;
    private int deviceRotation;
    private Bitmap bitmap;

    public CameraPreviewView(Context context) {
        this(context, null);
    }

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        App.inject(this);
        // The view listens to its own surface, so the GL thread's life follows the surface's.
        setSurfaceTextureListener(this);
    }

    public void setRenderer(CameraGLRenderer renderer) {
        this.renderer = renderer;
    }

    /** Points the camera's preview at the GL thread's input texture, once that thread runs. */
    void attachCamera(Camera camera, Camera.CameraInfo info) {
        // With no running GL thread, nothing is attached.
        if (glThread == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        glThread.setupCamera(size.width, size.height, info);
        try {
            // getCameraSurfaceTexture can throw InterruptedException; both failures are only
            // logged and leave the camera without this preview target.
            camera.setPreviewTexture(glThread.getCameraSurfaceTexture());
        } catch (IOException | InterruptedException e) {
            Ln.e(e, "could not attach the camera to the preview");
        }
    }

    /** Shows a JPEG still instead of the camera. */
    public void setBitmapBytes(byte[] bytes) {
        // A null or undecodable array clears the stored still. The bitmap is kept so a GL thread
        // started later shows it too.
        bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null && glThread != null) {
            glThread.setStaticBitmap(bitmap, 0, null, null);
        }
    }

    /** Renders the shown frame through the renderer into a JPEG file; the listener hears on the GL thread. */
    public void saveToFile(File file, CameraPreviewGLThread$OnRenderToFileListener listener) {
        if (glThread == null) {
            // The listener hears the error at once, on the calling thread.
            listener.onError(new IllegalStateException("nothing is rendered yet"));
        } else {
            glThread.renderToFile(file, listener);
        }
    }

    public void setIsInputFromCamera(boolean inputFromCamera) {
        if (inputFromCamera) {
            // Dropping the bitmap keeps a later surface from showing the old still; passing false
            // changes nothing.
            bitmap = null;
            if (glThread != null) {
                glThread.resetRenderState();
            }
        }
    }

    public void playVideo(File file, MediaPlayer.OnPreparedListener preparedListener,
                          MediaPlayer.OnErrorListener errorListener, MediaPlayer.OnInfoListener infoListener) throws IOException {
        // Any earlier player and its surface are freed first, so only one player is held at a
        // time.
        releasePlayer();
        player = new MediaPlayer();
        player.setOnPreparedListener(preparedListener);
        player.setOnErrorListener(errorListener);
        player.setOnInfoListener(infoListener);
        player.setDataSource(file.getAbsolutePath());
        // The surface is attached only if the view's texture already exists; otherwise the player
        // gets no output surface here.
        if (getSurfaceTexture() != null) {
            playerSurface = new Surface(getSurfaceTexture());
            player.setSurface(playerSurface);
        }
        // The prepared listener is told when the player is ready; nothing in this method starts
        // playback.
        player.prepareAsync();
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (playerSurface != null) {
            playerSurface.release();
            playerSurface = null;
        }
    }

    public void setForceResize(ResizeType resizeType) {
        if (resizeType != this.resizeType) {
            this.resizeType = resizeType;
            requestLayout();
        }
    }

    public void setDeviceRotation(int deviceRotation) {
        this.deviceRotation = deviceRotation;
    }

    /** The rotation a recorded video gets: the device's when recording starts. */
    public int getFinalRotation() {
        return deviceRotation;
    }

    public int getRenderWidth() {
        return getWidth();
    }

    public int getRenderHeight() {
        return getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is forced to the measured width whatever the height spec, so 1080 wide gives 1080
        // x 1080.
        if (resizeType == ResizeType.SQUARE_WIDTH) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (renderer == null) {
            return;
        }
        // A renderer set after the surface exists is not used until the surface is created again,
        // since the thread takes the renderer only here.
        glThread = new CameraPreviewGLThread(false);
        App.inject(glThread);
        glThread.setRenderer(renderer);
        glThread.setInputSurface(surface);
        glThread.setSurfaceSize(width, height);
        // A still that was set before the surface existed is handed over now.
        if (bitmap != null) {
            glThread.setStaticBitmap(bitmap, 0, null, null);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (glThread != null) {
            glThread.setSurfaceSize(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player's surface is built on this texture, so it is freed first. Returning true lets
        // the view release the texture.
        releasePlayer();
        if (glThread != null) {
            glThread.finish();
            glThread = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
