package javax.microedition.khronos.egl;

/**
 * Stand-in for the platform's EGL 1.0 interface, for the Robolectric host: the platform's copy builds
 * its constants through the native GL library (com.google.android.gles_jni), which can't be had here,
 * and the JVM loads javax.* outside Robolectric's sandbox, so no shadow reaches it. It holds the
 * members the app calls; on a device the platform's own class is used.
 */
public interface EGL10 extends EGL {
    Object EGL_DEFAULT_DISPLAY = null;
    EGLDisplay EGL_NO_DISPLAY = new EGLDisplay() { };
    EGLContext EGL_NO_CONTEXT = new PlainEgl.Context();
    EGLSurface EGL_NO_SURFACE = new EGLSurface() { };

    int EGL_SUCCESS = 0x3000;
    int EGL_BAD_NATIVE_WINDOW = 0x300B;
    int EGL_ALPHA_SIZE = 0x3021;
    int EGL_BLUE_SIZE = 0x3022;
    int EGL_GREEN_SIZE = 0x3023;
    int EGL_RED_SIZE = 0x3024;
    int EGL_DEPTH_SIZE = 0x3025;
    int EGL_STENCIL_SIZE = 0x3026;
    int EGL_SURFACE_TYPE = 0x3033;
    int EGL_NONE = 0x3038;
    int EGL_RENDERABLE_TYPE = 0x3040;
    int EGL_READ = 0x305A;
    int EGL_PBUFFER_BIT = 0x0001;

    EGLDisplay eglGetDisplay(Object nativeDisplay);
    boolean eglInitialize(EGLDisplay display, int[] majorMinor);
    boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] numConfig);
    EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribs);
    EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribs);
    EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs);
    boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context);
    EGLDisplay eglGetCurrentDisplay();
    EGLContext eglGetCurrentContext();
    EGLSurface eglGetCurrentSurface(int readDraw);
    boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface);
    int eglGetError();
    boolean eglDestroyContext(EGLDisplay display, EGLContext context);
    boolean eglDestroySurface(EGLDisplay display, EGLSurface surface);
    boolean eglTerminate(EGLDisplay display);
}
