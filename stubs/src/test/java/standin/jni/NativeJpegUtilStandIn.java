package standin.jni;

import android.graphics.Bitmap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the app's native JPEG library (jpegturbo/pathjpeg) behind its crop and blur, which
 * can't be had here: it loads, and its crop and blur report that they did nothing, so the app's
 * own Java paths crop and blur.
 * A Robolectric shadow, since the app's own class declares the native methods; robolectric.properties
 * applies it to every run.
 */
@Implements(className = "com.path.util.cpp.NativeJpegUtil")
public class NativeJpegUtilStandIn {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int nativeCropToFile(String src, String target, int startX, int startY, int width, int height) {
        return 0;
    }

    @Implementation
    protected int nativeCropToBitmap(String src, Bitmap target, int startX, int startY, int width, int height, int sampleSize) {
        return 0;
    }

    @Implementation
    protected int nativeGaussianBlurBitmap(Bitmap bmp, int radius) {
        return 0;
    }
}
