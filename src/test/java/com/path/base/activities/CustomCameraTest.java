package com.path.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.path.base.util.camera.CameraHelper;
import com.path.glfilters.BaseRenderFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Job 14: the custom camera screen, opened with a photo it is given (its initial_photo_uri), shows
 * it with the lens list; a chosen lens becomes the renderer's filter, and the crop screen it
 * opens crops the photo square.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomCameraTest {
    /** Lets the screens' background loads finish and their results reach the main thread. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Stand-in for the app's native JPEG library (jpegturbo/pathjpeg), which can't be had here: it
     * loads, and its framebuffer writer reports that it could not write, so the app's own Java path
     * reads the pixels back and writes the JPEG.
     */
    @Implements(className = "com.path.util.cpp.NativeGLUtil")
    public static class NativeJpegStandIn {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected int nativeWriteFramebufferToFile(String path, int width, int height, int flipH, int flipV) {
            return 0;
        }
    }

    /** Opens the camera screen as CameraController does for a photo the user picked. */
    private static VideoCameraActivity openWithPhoto() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "given.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCameraActivity.class)
                .putExtra("initial_photo_uri", Uri.fromFile(photo)).putExtra("request_code", 202);
        VideoCameraActivity camera = Robolectric.buildActivity(VideoCameraActivity.class, intent).setup().get();
        settle();
        assertEquals(VideoCameraActivity.ViewMode.PHOTO_PREVIEW, camera.viewMode);
        return camera;
    }

    @Test
    public void givenPhotoIsFilteredAndCropped() throws Exception {
        VideoCameraActivity camera = openWithPhoto();

        // the third lens in the list
        ViewGroup lenses = (ViewGroup) camera.filterScrollView.getChildAt(0);
        lenses.getChildAt(2).performClick();
        BaseRenderFilter lens = camera.getRenderFilters(false)[2];
        assertSame(lens, camera.cameraRenderer.getFilter());

        camera.findViewById(com.path.base.R.id.crop_button).performClick();
        Intent crop = null;
        for (int i = 0; i < 100 && crop == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult next = shadowOf(camera).getNextStartedActivityForResult();
            crop = next == null ? null : next.intent;
            Thread.sleep(50);
        }
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the crop screen loads 100 ms on
        settle();
        cropScreen.squareButton.performClick();
        cropScreen.acceptCropButton.performClick();
        for (int i = 0; i < 100 && !cropScreen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        // back on the camera screen, the photo shown is the square crop, still with the lens
        shadowOf(camera).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        byte[] shown = CameraHelper.getSavedState().getPhotoBytes();
        Bitmap cropped = BitmapFactory.decodeByteArray(shown, 0, shown.length);
        assertEquals(20, cropped.getWidth());
        assertEquals(20, cropped.getHeight());
        assertSame(lens, camera.cameraRenderer.getFilter());
    }

    /**
     * Accept (OK) renders the shown frame through the chosen lens on the GL thread (EGL is the
     * plain stand-in, GL ES calls are Robolectric's no-ops, so its pixels stay blank) into the JPEG
     * that the screen returns for the picked photo; the lens's shader and ramps load from raw.
     */
    @Test
    @Config(shadows = NativeJpegStandIn.class)
    public void acceptedPhotoComesBackRenderedAsJpeg() throws Exception {
        VideoCameraActivity camera = openWithPhoto();
        // the display hands the preview its surface: the GL thread starts and draws the photo
        camera.previewView.onSurfaceTextureAvailable(new SurfaceTexture(0), 40, 40);
        // the third lens (Pro or Vibe, both with ramp textures); the GL thread builds it next frame
        ((ViewGroup) camera.filterScrollView.getChildAt(0)).getChildAt(2).performClick();
        camera.findViewById(com.path.base.R.id.accept_preview_button).performClick();
        for (int i = 0; i < 300 && !camera.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        camera.previewView.onSurfaceTextureDestroyed(null);
        // the GL thread survived building the lens and drew the frame through it
        assertSame(camera.getRenderFilters(false)[2], camera.cameraRenderer.getFilter());
        assertEquals(202, shadowOf(camera).getResultCode());
        Uri jpeg = shadowOf(camera).getResultIntent().getParcelableExtra("image_uri");
        Bitmap rendered = BitmapFactory.decodeFile(jpeg.getPath());
        assertEquals(40, rendered.getWidth());
        assertEquals(20, rendered.getHeight());
    }

    /**
     * A video handed to the camera screen is copied in, previewed, and accepted: the screen returns
     * where the re-encoded clip will be and queues the re-encoding (which can't run here: GL
     * frames from the decoder and the VP8 codec are not available).
     */
    @Test
    public void givenVideoIsAcceptedForReencoding() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.webm");
        FileOutputStream out = new FileOutputStream(clip);
        out.write(new byte[4096]);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCameraActivity.class)
                .putExtra("enable_video", true).putExtra("initial_video_uri", Uri.fromFile(clip)).putExtra("request_code", 204);
        VideoCameraActivity camera = Robolectric.buildActivity(VideoCameraActivity.class, intent).setup().get();
        settle();
        assertEquals(VideoCameraActivity.ViewMode.VIDEO_PREVIEW, camera.viewMode);

        View accept = camera.findViewById(com.path.base.R.id.accept_preview_button);
        assertEquals(View.VISIBLE, accept.getVisibility());
        accept.performClick();
        assertEquals(204, shadowOf(camera).getResultCode());
        assertNotNull(shadowOf(camera).getResultIntent().getParcelableExtra("video_uri"));
        // the job re-encodes the copy taken in, not the caller's file
        assertEquals(4096L, CameraHelper.getSavedState().getVideoFile().length());
    }
}
