package com.path.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaCrypto;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.util.concurrent.Uninterruptibles;
import com.google.libvpx.LibVpxEnc;
import com.path.StandInsTest;
import com.path.base.App;
import com.path.base.util.CameraController;
import com.path.base.util.camera.CameraHelper;
import com.path.base.util.camera.gl.renderer.PathCameraRenderer;
import com.path.base.views.chooser.ChooserItemView;
import com.path.controllers.message.MessageController;
import com.path.fragments.ChatConversationFragment;
import com.path.fragments.ChatConversationTest;
import com.path.glfilters.BaseRenderFilter;
import com.path.model.MessageModel;
import com.path.server.path.model2.User;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceTexture;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * On a phone with a camera, a chat's chooser camera opens the custom camera screen; a photo
 * picked there shows with the lens list, a chosen lens becomes the renderer's filter and is marked in
 * the list, the crop screen crops it square, and the accepted photo is sent. A picked video is
 * re-encoded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomCameraTest extends StandInsTest {
    private long conversationId;
    private Activity chat;
    private Intent cameraIntent;

    /**
     * Ann, on a phone with a back camera, taps the camera in her chat with Bob: the camera screen
     * opens live, and she picks the file there from the library (choice 0 a photo, 1 a video).
     */
    private ActivityController<VideoCameraActivity> openCameraAndPick(int item, String name, byte[] content) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getCacheDir(), 100000, 100000, 100000);
        User bob = signUp("bob@example.org", "Bob Ray");
        signUp("ann@example.org", "Ann Lee");
        signIn("ann@example.org");
        conversationId = call(() -> App.get(MessageController.class).createConversation(new ArrayList<String>(Collections.singletonList(bob.getJabberId())))).getId();
        ChatConversationFragment fragment = ChatConversationTest.open(conversationId);
        chat = fragment.getActivity();
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(fragment, "chooserWindow"), "onItemSelected",
                ReflectionHelpers.ClassParameter.from(ChooserItemView.ChooserItem.class, new ChooserItemView.ChooserItem(com.path.R.drawable.chooser_camera, true)));
        cameraIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        ActivityController<VideoCameraActivity> screen = Robolectric.buildActivity(VideoCameraActivity.class, cameraIntent).setup();
        VideoCameraActivity camera = screen.get();
        await(() -> camera.viewMode == VideoCameraActivity.ViewMode.PHOTO);
        assertTrue(camera.exitWithResult());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Intent library = shadowOf(camera).getNextStartedActivityForResult().intent;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content);
        shadowOf(camera).receiveResult(library, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return screen;
    }

    /** Opens the camera screen from the chat and picks a 40 x 20 photo. */
    private VideoCameraActivity openWithPhoto() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        VideoCameraActivity camera = openCameraAndPick(0, "given.jpg", jpeg.toByteArray()).get();
        await(() -> camera.viewMode == VideoCameraActivity.ViewMode.PHOTO_PREVIEW && !camera.actionInProgress.get());
        return camera;
    }

    @Test
    public void givenPhotoIsFilteredAndCropped() throws Exception {
        VideoCameraActivity camera = openWithPhoto();
        // the third lens in the list; its name reads light on the dark screen, and the mark under it shows it chosen
        ViewGroup lenses = (ViewGroup) camera.filterScrollView.getChildAt(0);
        lenses.getChildAt(2).performClick();
        BaseRenderFilter lens = camera.getRenderFilters(false)[2];
        assertSame(lens, camera.cameraRenderer.getFilter());
        await(() -> lenses.getChildAt(2).findViewById(com.path.base.R.id.selectedFrame).getHeight() > 0);
        assertTrue(lenses.getChildAt(2).findViewById(com.path.base.R.id.selectedFrame).isShown());
        assertFalse(lenses.getChildAt(1).findViewById(com.path.base.R.id.selectedFrame).isShown());
        assertTrue(hasLightPixel(camera, lenses.getChildAt(2).findViewById(com.path.base.R.id.filterName)));

        camera.findViewById(com.path.base.R.id.crop_button).performClick();
        Intent crop = await(() -> shadowOf(camera).peekNextStartedActivityForResult()).intent;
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
        assertSame(lens, camera.cameraRenderer.getFilter());
        // once the screen takes taps again, Accept renders the square crop into the JPEG that goes back to the chat
        camera.previewView.onSurfaceTextureAvailable(new SurfaceTexture(0), 40, 40);
        await(() -> !camera.actionInProgress.get());
        camera.findViewById(com.path.base.R.id.accept_preview_button).performClick();
        await(camera::isFinishing);
        camera.previewView.onSurfaceTextureDestroyed(null);
        Bitmap sent = BitmapFactory.decodeFile(((Uri) shadowOf(camera).getResultIntent().getParcelableExtra("image_uri")).getPath());
        assertEquals(20, sent.getWidth());
        assertEquals(20, sent.getHeight());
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
        // the GL thread took the lens (none left pending) and drew the frame through it
        PathCameraRenderer renderer = camera.cameraRenderer;
        assertSame(camera.getRenderFilters(false)[2], ReflectionHelpers.getField(renderer, "filter"));
        assertNull(ReflectionHelpers.getField(renderer, "nextFilter"));
        assertEquals(202, shadowOf(camera).getResultCode());
        Uri jpeg = shadowOf(camera).getResultIntent().getParcelableExtra("image_uri");
        Bitmap rendered = BitmapFactory.decodeFile(jpeg.getPath());
        assertEquals(40, rendered.getWidth());
        assertEquals(20, rendered.getHeight());
        // back in the chat, the photo goes out as a message
        shadowOf(chat).receiveResult(cameraIntent, 202, shadowOf(camera).getResultIntent());
        await(() -> App.get(MessageModel.class).getRecentMessages(conversationId, 1).size() == 1);
    }

    /** On the picked photo, before any sticker is added, a tap opens the sticker keyboard. */
    @Test
    public void tapOnPhotoOpensStickerKeyboard() throws Exception {
        VideoCameraActivity camera = openWithPhoto();
        int[] at = new int[2];
        camera.stickersOverlay.getLocationInWindow(at);
        float x = at[0] + camera.stickersOverlay.getWidth() / 2f, y = at[1] + camera.stickersOverlay.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        camera.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        camera.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        await(() -> StickerKeyboardDialogFragment.isKeyboardShowing(camera));
    }

    /** Some pixel of the screen where the view stands is light (as text drawn light on a dark screen). */
    private static boolean hasLightPixel(Activity screen, View view) {
        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int x = at[0]; x < at[0] + view.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + view.getHeight(); y++) {
                int pixel = shot.getPixel(x, y);
                if (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) > 3 * 160) return true;
            }
        }
        return false;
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
     * A picked video is copied in, previewed and accepted: the screen returns where the clip will be;
     * once it closes, the queued job makes the clip's thumbnail, decodes the copy into the GL thread,
     * re-encodes its frames (VP8/WebM stand-ins; as a VP8 encoder may, it gives no packet for the
     * first) into that file and deletes the copy. The clip's track, metadata and the device's VP8
     * decoder are declared through Robolectric's media shadows.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // the decoder finds its SurfaceTexture through the legacy Surface shadow
    @Config(shadows = {DeviceSurfaceTexture.class, DeviceExtractor.class})
    public void givenVideoIsReencodedForTheCaller() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ActivityController<VideoCameraActivity> screen = openCameraAndPick(1, "clip.webm", new byte[4096]);
        VideoCameraActivity camera = screen.get();
        await(() -> camera.viewMode == VideoCameraActivity.ViewMode.VIDEO_PREVIEW);
        // the copy taken in holds four 16x16 VP8 frames, 3 s long, with a frame in the middle for its thumbnail;
        // the job stops recording as the last one comes out, so only the first two are sure to reach the encoder
        File copy = CameraHelper.getSavedState().getVideoFile();
        DataSource source = DataSource.toDataSource(copy.getAbsolutePath());
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_VP8, 16, 16), new byte[4 * 64]);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "16");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "16");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addFrame(source, 1500000, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        AtomicInteger framesOut = new AtomicInteger();
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_VP8, new ShadowMediaCodec.CodecConfig(64, 64, new ShadowMediaCodec.CodecConfig.Codec() {
            SurfaceTexture output;
            boolean holding; // as on a device, the decoder holds a frame back until the next sample or the end of stream

            @Override
            public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                output = shadowOf(surface).getSurfaceTexture();
            }

            @Override
            public void process(ByteBuffer in, ByteBuffer decoded) {
                boolean held = holding;
                holding = in.hasRemaining();
                if (!held) return;
                if (!Uninterruptibles.tryAcquireUninterruptibly(freeOutputBuffer, 30, TimeUnit.SECONDS)) throw new IllegalStateException("no frame latched");
                ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                        ReflectionHelpers.ClassParameter.from(WeakReference.class, new WeakReference<>(output)));
                framesOut.incrementAndGet();
            }
        }));

        LibVpxEnc.dropFrames(1);
        camera.findViewById(com.path.base.R.id.accept_preview_button).performClick();
        assertEquals(204, shadowOf(camera).getResultCode());
        Uri video = shadowOf(camera).getResultIntent().getParcelableExtra("video_uri");
        screen.pause().stop(); // the job queue runs again once the camera is gone
        await(() -> !copy.exists());
        assertEquals(4, framesOut.get()); // the last frame comes out on the end of stream
        await(() -> ((Map<?, ?>) ReflectionHelpers.getField(App.get(CameraController.class), "thumbnails")).get(video) != null);
        // at least one frame went through the encoder: a 16x16 YUV 4:2:0 frame is 384 bytes
        assertTrue(new File(video.getPath()).length() > 16 * 16 * 3 / 2);
    }
}
