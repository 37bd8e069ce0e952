package com.path.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.path.base.util.camera.CameraHelper;
import com.path.glfilters.BaseRenderFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Job 14: the custom camera screen, opened with a photo it is given (its initial_photo_uri), shows
 * it with the lens list; a chosen lens becomes the renderer's filter (GL ES does not run here, so
 * the shader itself is not drawn), and the crop screen it opens crops the photo square.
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

    @Test
    public void givenPhotoIsFilteredAndCropped() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "given.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCameraActivity.class)
                .putExtra("initial_photo_uri", Uri.fromFile(photo)).putExtra("request_code", 202);
        VideoCameraActivity camera = Robolectric.buildActivity(VideoCameraActivity.class, intent).setup().get();
        settle();
        assertEquals(VideoCameraActivity.ViewMode.PHOTO_PREVIEW, camera.viewMode);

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
}
