package com.path.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.media.MediaCrypto;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.view.Surface;
import android.view.ViewGroup;

import com.path.StandInsTest;
import com.path.base.util.camera.CameraHelper;
import com.path.glfilters.BaseRenderFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceTexture;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Job 14: the custom camera screen, opened with a photo it is given (its initial_photo_uri), shows
 * it with the lens list; a chosen lens becomes the renderer's filter, and the crop screen it
 * opens crops the photo square. A video handed to it is re-encoded for the caller.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomCameraTest extends StandInsTest {
    /** Opens the camera screen as CameraController does for a photo the user picked. */
    private static VideoCameraActivity openWithPhoto() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "given.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCameraActivity.class)
                .putExtra("initial_photo_uri", Uri.fromFile(photo)).putExtra("request_code", 202);
        VideoCameraActivity camera = Robolectric.buildActivity(VideoCameraActivity.class, intent).setup().get();
        await(() -> camera.viewMode == VideoCameraActivity.ViewMode.PHOTO_PREVIEW && !camera.actionInProgress.get());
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
        Intent crop = await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(camera).getNextStartedActivityForResult();
            return next == null ? null : next.intent;
        });
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // the crop screen loads the photo 100 ms on, then selects the crop type's button
        await(() -> cropScreen.squareButton.isSelected() || cropScreen.rectButton.isSelected());
        cropScreen.squareButton.performClick();
        cropScreen.acceptCropButton.performClick();
        await(cropScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        // back on the camera screen, the photo shown is the square crop, still with the lens
        shadowOf(camera).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        Bitmap cropped = await(() -> {
            byte[] shown = CameraHelper.getSavedState().getPhotoBytes();
            Bitmap photo = shown == null ? null : BitmapFactory.decodeByteArray(shown, 0, shown.length);
            return photo != null && photo.getWidth() == photo.getHeight() ? photo : null;
        });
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
    public void acceptedPhotoComesBackRenderedAsJpeg() throws Exception {
        VideoCameraActivity camera = openWithPhoto();
        // the display hands the preview its surface: the GL thread starts and draws the photo
        camera.previewView.onSurfaceTextureAvailable(new SurfaceTexture(0), 40, 40);
        // the third lens (Pro or Vibe, both with ramp textures); the GL thread builds it next frame
        ((ViewGroup) camera.filterScrollView.getChildAt(0)).getChildAt(2).performClick();
        camera.findViewById(com.path.base.R.id.accept_preview_button).performClick();
        await(camera::isFinishing);
        camera.previewView.onSurfaceTextureDestroyed(null);
        // the GL thread survived building the lens and drew the frame through it
        assertSame(camera.getRenderFilters(false)[2], camera.cameraRenderer.getFilter());
        assertEquals(202, shadowOf(camera).getResultCode());
        Uri jpeg = shadowOf(camera).getResultIntent().getParcelableExtra("image_uri");
        Bitmap rendered = BitmapFactory.decodeFile(jpeg.getPath());
        assertEquals(40, rendered.getWidth());
        assertEquals(20, rendered.getHeight());
    }

    /** A free buffer in the decoder's output queue: a decoded frame waits for the GL thread to latch the one before. */
    static final Semaphore freeOutputBuffer = new Semaphore(1);

    /** The device's SurfaceTexture where Robolectric's lacks it: latching a frame frees its buffer for the decoder. */
    @Implements(SurfaceTexture.class)
    public static class DeviceSurfaceTexture extends ShadowSurfaceTexture {
        @Implementation
        protected void updateTexImage() {
            freeOutputBuffer.release();
        }
    }

    /** The device's extractor where Robolectric's lacks it: the sample flags are -1 once no sample is left. */
    @Implements(MediaExtractor.class)
    public static class DeviceExtractor extends ShadowMediaExtractor {
        @Implementation
        protected int getSampleFlags() {
            return readSampleData(ByteBuffer.allocate(1), 0) < 0 ? -1 : MediaExtractor.SAMPLE_FLAG_SYNC;
        }
    }

    /**
     * A video handed to the camera screen is copied in, previewed and accepted: the screen returns
     * where the clip will be, and once it closes the queued job decodes the copy into the GL
     * thread, re-encodes its frames (VP8/WebM stand-ins) into that file and deletes the copy. The
     * clip's track and the device's VP8 decoder are declared through Robolectric's media shadows.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // the decoder finds its SurfaceTexture through the legacy Surface shadow
    @Config(shadows = {DeviceSurfaceTexture.class, DeviceExtractor.class})
    public void givenVideoIsReencodedForTheCaller() throws Exception {
        // jobs run for a signed-in user
        signUp("ann@example.org", "Ann Lee");
        signIn("ann@example.org");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.webm");
        FileOutputStream out = new FileOutputStream(clip);
        out.write(new byte[4096]);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCameraActivity.class)
                .putExtra("enable_video", true).putExtra("initial_video_uri", Uri.fromFile(clip)).putExtra("request_code", 204);
        ActivityController<VideoCameraActivity> screen = Robolectric.buildActivity(VideoCameraActivity.class, intent).setup();
        VideoCameraActivity camera = screen.get();
        await(() -> camera.viewMode == VideoCameraActivity.ViewMode.VIDEO_PREVIEW);
        // the copy taken in holds three 16x16 VP8 frames
        File copy = CameraHelper.getSavedState().getVideoFile();
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(copy.getAbsolutePath()),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_VP8, 16, 16), new byte[3 * 64]);
        // the device's VP8 decoder; Robolectric's codec renders nothing on release, so each frame goes
        // to the decoder's surface as it is decoded, once the surface has a free buffer
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_VP8, new ShadowMediaCodec.CodecConfig(64, 64, new ShadowMediaCodec.CodecConfig.Codec() {
            SurfaceTexture output;

            @Override
            public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                output = shadowOf(surface).getSurfaceTexture();
            }

            @Override
            public void process(ByteBuffer in, ByteBuffer decoded) {
                try {
                    if (!freeOutputBuffer.tryAcquire(30, TimeUnit.SECONDS)) throw new IllegalStateException("no frame latched");
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                        ReflectionHelpers.ClassParameter.from(WeakReference.class, new WeakReference<>(output)));
            }
        }));

        camera.findViewById(com.path.base.R.id.accept_preview_button).performClick();
        assertEquals(204, shadowOf(camera).getResultCode());
        Uri video = shadowOf(camera).getResultIntent().getParcelableExtra("video_uri");
        screen.pause().stop(); // the job queue runs again once the camera is gone
        await(() -> !copy.exists());
        // at least one frame went through the encoder: a 16x16 YUV 4:2:0 frame is 384 bytes
        assertTrue(new File(video.getPath()).length() > 16 * 16 * 3 / 2);
    }
}
