package com.path.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A photo's EXIF orientation decides how it is turned: loading keeps the stored pixels and reports
 * the angle, RotateImageJob writes an upright copy, mirrored orientations count as 0.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageRotationTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private File jpeg(int exifOrientation) throws Exception {
        File file = tmp.newFile();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // white, with a black mark in the top left corner
        bitmap.eraseColor(Color.WHITE);
        new Canvas(bitmap).drawRect(0, 0, 10, 10, new Paint());
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
        exif.saveAttributes();
        return file;
    }

    @Test
    public void rotationComesFromExifAndIsAppliedOnlyByTheJob() throws Exception {
        File photo = jpeg(ExifInterface.ORIENTATION_ROTATE_90);
        assertEquals(0, BaseImageUtils.getExifRotation(jpeg(ExifInterface.ORIENTATION_FLIP_HORIZONTAL).getPath()));

        // bounds are given upright (20 x 40), so the stored 40 x 20 bitmap fits unscaled
        BaseImageUtils.BitmapWithOrientation loaded = BaseImageUtils.loadBitmapWithOrientation(photo, 20, 40, false);
        assertEquals(90, loaded.orientation);
        assertEquals(40, loaded.bitmap.getWidth());

        final String[] result = new String[1];
        String out = new File(tmp.getRoot(), "upright.jpg").getPath();
        new RotateImageJob(new RotateImageJob$Listener() {
            @Override
            public void onImageRotated(String path) {
                result[0] = path;
            }
        }, photo.getPath(), 90, out).run();
        assertEquals(out, result[0]);
        Bitmap upright = BitmapFactory.decodeFile(out);
        // 90 from EXIF plus 90 asked for: turned half way round, back to landscape, the mark bottom right
        assertEquals(40, upright.getWidth());
        assertEquals(20, upright.getHeight());
        assertTrue(Color.red(upright.getPixel(35, 15)) < 64);
    }
}
