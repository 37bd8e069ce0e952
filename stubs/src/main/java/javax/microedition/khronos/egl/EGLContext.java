package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the platform's EGL entry point, for the Robolectric host (see EGL10): the GPU driver
 * can't be had here, so getEGL() hands out a plain EGL. On a device the platform's own class is used.
 */
public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = new PlainEgl();

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
