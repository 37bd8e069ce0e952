package standin.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the app's native JPEG library (jpegturbo/pathjpeg), which can't be had here: it
 * loads, and its framebuffer writer reports that it could not write, so the app's own Java path
 * reads the pixels back and writes the JPEG.
 * A Robolectric shadow, since the app's own class declares the native methods; robolectric.properties
 * applies it to every run.
 */
@Implements(className = "com.path.util.cpp.NativeGLUtil")
public class NativeJpegStandIn {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int nativeWriteFramebufferToFile(String path, int width, int height, int flipH, int flipV) {
        return 0;
    }
}
