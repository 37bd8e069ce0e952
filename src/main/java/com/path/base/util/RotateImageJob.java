package com.path.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.path.common.util.IOUtils;
import com.path.common.util.Ln;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Writes an upright copy of a JPEG: the image at {@code inputPath}, turned by its EXIF rotation
 * plus {@code addRotation} degrees, saved to {@code outputPath}. The listener then gets the
 * output path, or null when the copy could not be made.
 */
public class RotateImageJob implements Runnable {
    private static final int JPEG_QUALITY = 90;

    private final RotateImageJob$Listener listener;
    protected final String inputPath;
    protected final int addRotation;
    protected final String outputPath;

    public RotateImageJob(RotateImageJob$Listener listener, String inputPath, int addRotation, String outputPath) {
        this.listener = listener;
        this.inputPath = inputPath;
        this.addRotation = addRotation;
        this.outputPath = outputPath;
    }

    @Override
    public void run() {
        Bitmap source = BitmapFactory.decodeFile(inputPath);
        if (source == null) {
            notifyFailure();
            return;
        }
        OutputStream out = null;
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate((BaseImageUtils.getExifRotation(inputPath) + addRotation) % 360);
            Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            out = new BufferedOutputStream(new FileOutputStream(outputPath));
            rotated.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.close();
            out = null;
            if (rotated != source) {
                rotated.recycle();
            }
            listener.onImageRotated(outputPath);
        } catch (Throwable t) {
            Ln.e(t, "could not rotate %s", inputPath);
            notifyFailure();
        } finally {
            IOUtils.closeQuietly(out);
            source.recycle();
        }
    }

    protected void notifyFailure() {
        listener.onImageRotated(null);
    }
}
