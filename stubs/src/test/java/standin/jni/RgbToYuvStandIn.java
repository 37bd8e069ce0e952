package standin.jni;

import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the app's native RGB-to-YUV reader (pathjpeg), which can't be had here: GL draws
 * nothing under Robolectric, so the planes are left as they are; the frame's bytes are those of
 * its direct buffer, which backs an array on Android but not on the JVM.
 * A Robolectric shadow, since the app's own class declares the native methods; robolectric.properties
 * applies it to every run.
 */
@Implements(className = "com.path.util.cpp.NativeRgbToYuv")
public class RgbToYuvStandIn {
    private ByteBuffer buffer;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected long fromDirectBuffer(ByteBuffer buffer, int size, int width, int height) {
        this.buffer = buffer;
        return 1;
    }

    @Implementation
    protected void readY(long handle) {
    }

    @Implementation
    protected void readUV(long handle) {
    }

    @Implementation
    protected void destroy(long handle) {
    }

    @Implementation
    protected byte[] getYuvBytes() {
        byte[] bytes = new byte[buffer.capacity()];
        buffer.duplicate().clear().get(bytes);
        return bytes;
    }
}
