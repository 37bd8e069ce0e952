package com.path.base.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpLiveCameraTest {
    @Test
    public void live() throws Exception {
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCameraActivity.class);
        VideoCameraActivity camera = Robolectric.buildActivity(VideoCameraActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        System.out.println("DEBUG live mode " + camera.viewMode + " helper " + camera.cameraHelper);
        camera.capturePhoto();
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        System.out.println("DEBUG after capture " + camera.viewMode + " raw " + com.path.base.util.camera.CameraHelper.getSavedState().hasRawBytes());
    }
}
