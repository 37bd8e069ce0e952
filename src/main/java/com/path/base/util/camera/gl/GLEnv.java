/*
 * Owns one EGL display, config and OpenGL ES 2.0 context, and offers static helpers that create,
 * bind, fill and delete textures and framebuffers. The constructor runs display lookup,
 * initialization, config choice and context creation in that order, throwing on any EGL failure.
 * Window and pbuffer surfaces are stored by key so release can destroy them. A current surface, an
 * FBO created on demand and a frame start time are shared across calls. A frame typically runs
 * setCurrentSurface, then setTextures, then drawFilter or swapTextures, then finishFrame.
 */
package com.path.base.util.camera.gl;

import android.opengl.EGL14;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;
import com.path.common.util.guava.Maps;
import com.path.glfilters.BaseGLFilter;
import com.path.glfilters.BaseRenderFilter;
import com.path.glfilters.OESConverterFilter;

import java.nio.Buffer;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

import org.apache.commons.lang3.RandomStringUtils;

public class GLEnv {

    /**
     * Created on demand by getFbo. swapTextures and drawFilter read this field directly, so
     * setTextures or getFbo must run before them.
     */
    private FBO fbo;

    private EGL10 egl;
    /**
     * Both start as the EGL "none" sentinels and are replaced in the constructor.
     */
    private EGLDisplay display = EGL10.EGL_NO_DISPLAY;
    private EGLContext context = EGL10.EGL_NO_CONTEXT;
    private EGLConfig eglConfig;
    private GL gl;
    /**
     * Attribute list from the caller. Null means getConfigAttribs falls back to
     * defaultConfigAttribs.
     */
    private int[] configAttribs = null;
    /**
     * Set only after the context exists; release returns early while it is false.
     */
    private boolean initialized = false;

    /**
     * Every surface created successfully is stored here under the caller's key or a random one. A
     * caller key that is already present replaces the earlier entry.
     */
    private Map<String, EGLSurface> surfaces = Maps.newHashMap();
    /**
     * The surface used by the no-argument makeCurrent and swapBuffers. Only setCurrentSurface
     * assigns it.
     */
    private EGLSurface currentSurface;

    /**
     * Common EGL configuration attributes.
     */
    private int[] defaultConfigAttribs = {
            EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL10.EGL_RED_SIZE, 8,
            EGL10.EGL_GREEN_SIZE, 8,
            EGL10.EGL_BLUE_SIZE, 8,
            EGL10.EGL_ALPHA_SIZE, 8,
            EGL10.EGL_DEPTH_SIZE, 0,
            EGL10.EGL_STENCIL_SIZE, 0,
            EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
            EGL14.EGL_NONE
    };

    public GLEnv() {
        this(null, EGL10.EGL_NO_CONTEXT);
    }

    public GLEnv(EGLContext contextToShare) {
        this(null, contextToShare);
    }

    public GLEnv(int[] configAttribs) {
        this(configAttribs, EGL10.EGL_NO_CONTEXT);
    }

    /**
     * A null configAttribs selects the default attributes, and EGL_NO_CONTEXT means no sharing.
     * Each checkEglError(true, ...) here throws a RuntimeException, so a returned instance always
     * has a display, a config and a context.
     */
    public GLEnv(int[] configAttribs, EGLContext contextToShare) {
        this.configAttribs = configAttribs;

        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (display == EGL10.EGL_NO_DISPLAY) {
            checkEglError(true, "eglGetDisplay failed");
        }

        // Receives the major and minor EGL version from eglInitialize; it is not read afterwards.
        int[] version = new int[2];
        if (!egl.eglInitialize(display, version)) {
            checkEglError(true, "eglInitialize failed");
        }

        // Null means no config matched the attribute list.
        eglConfig = chooseConfig();
        if (eglConfig == null) {
            throw new RuntimeException("eglConfig not initialized");
        }

        context = createContext(egl, display, eglConfig, contextToShare);
        gl = context.getGL();
        initialized = true;

        // clear to transparent black
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

        // disable depth test
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        // disable blending, so the alpha channel is copied as well
        GLES20.glDisable(GLES20.GL_BLEND);

        // Any failure while querying the renderer is ignored, and rendererName keeps its previous
        // value.
        try {
            rendererName = GLES20.glGetString(GLES20.GL_RENDERER);
            Ln.d("gl renderer is: %s", rendererName);
        } catch (Throwable e) {}
    }

    /**
     * Static, so all instances share it and the most recently constructed one that succeeds sets
     * it.
     */
    private static String rendererName = null;
    public static String getRendererName() {
        return rendererName;
    }


    public FBO getFbo() {
        if (fbo == null) {
            fbo = new FBO();
        }
        return fbo;
    }

    public boolean checkEglError() {
        return checkEglError(null);
    }

    public boolean checkEglError(String message) {
        return checkEglError(false, message);
    }

    /**
     * eglGetError reports the last EGL error on this thread and resets it, so each pending error
     * is seen once. Returns true when an error was present, or throws when throwOnError is set.
     */
    public boolean checkEglError(boolean throwOnError, String message) {
        boolean error = false;
        int eglError = egl.eglGetError();
        if (eglError != EGL10.EGL_SUCCESS) {
            if (message != null) {
                Ln.e("EGL error: %s", message);
            }
            logEglError(eglError);
            if (throwOnError) {
                throw new RuntimeException("EGL Runtime error, check logs");
            }
            error = true;
        }

        return error;
    }
    private void logEglError(int eglError) {
        Ln.e("EGL error = 0x%s - %s", Integer.toHexString(eglError), GLUtils.getEGLErrorString(eglError));
    }

    public static boolean checkGlError() {
        return checkGlError(false, null);
    }

    public static boolean checkGlError(String message) {
        return checkGlError(false, message);
    }

    /**
     * Reads one pending GL error flag per call and logs it in hex. Returns true when an error was
     * pending, or throws when throwOnError is set.
     */
    public static boolean checkGlError(boolean throwOnError, String message) {
        boolean error = false;
        int eglError = GLES20.glGetError();
        if (eglError != GLES20.GL_NO_ERROR) {
            if (message != null) {
                Ln.e("GL error: %s", message);
            }
            Ln.e("GL error = 0x" + Integer.toHexString(eglError));

            if (throwOnError) {
                throw new RuntimeException("GL Runtime error, check logs");
            }

            error = true;
        }

        return error;
    }

    /**
     * Requests an ES 2 client context. The following error check throws if creation failed.
     */
    private EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig, EGLContext contextToShare) {
        int[] attrs = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };

        EGLContext context = egl.eglCreateContext(display, eglConfig, contextToShare, attrs);
        checkEglError(true, "Create EGL context");

        return context;
    }


    /**
     * Asks EGL for at most one matching config. It returns that config when numConfigs reports at
     * least one, returns null when none match, and throws when eglChooseConfig itself fails.
     */
    private EGLConfig chooseConfig() {
        int[] numConfigs = new int[1];
        EGLConfig[] configs = new EGLConfig[1];

        int[] configAttribs = getConfigAttribs();
        if (!egl.eglChooseConfig(display, configAttribs, configs, 1, numConfigs)) {
            checkEglError(true, "eglChooseConfig failed");
        } else if (numConfigs[0] > 0) {
            return configs[0];
        }

        return null;
    }

    /**
     * Frees the FBO first, then the context, then each stored surface.
     */
    public void release() {
        if (!initialized) {
            return;
        }
        if (fbo != null) {
            fbo.release();
        }
        egl.eglDestroyContext(display, context);
        for (EGLSurface surface : surfaces.values()) {
            destroySurface(surface);
        }
    }

    /**
     * Generates one texture name and binds it on the 2D or external OES target. It sets linear
     * filtering and clamp-to-edge wrapping, and the texture is still bound on return. A name of 0
     * means generation failed and throws; later GL errors are only logged.
     */
    public static int createTexture(boolean external) {
        int target = getTextureTarget(external);
        int[] elem = new int[1];
        GLES20.glGenTextures(1, elem, 0);
        int name = elem[0];
        checkGlError();

        if (name == 0) {
            throw new RuntimeException("Generated texture is not valid!");
        }
        GLES20.glBindTexture(target, name);
        checkGlError();
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError();

        return name;
    }

    /**
     * A name of 0 means generation failed and throws.
     */
    public static int createFramebuffer() {
        int[] elem = new int[1];
        GLES20.glGenFramebuffers(1, elem, 0);
        int name = elem[0];
        if (name == 0) {
            throw new RuntimeException("Generated framebuffer is not valid!");
        }
        checkGlError();

        return name;
    }

    /**
     * Returns true when no GL error is pending after the bind.
     */
    public static boolean bindFramebuffer(int name) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, name);
        return !checkGlError();
    }

    public static boolean unbindFramebuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return !checkGlError();
    }

    public static boolean deleteTexture(int name) {
        int[] elem = new int[1];
        elem[0] = name;
        GLES20.glDeleteTextures(1, elem, 0);
        return !checkGlError();
    }

    public static boolean deleteFramebuffer(int name) {
        int[] elem = new int[1];
        elem[0] = name;
        GLES20.glDeleteFramebuffers(1, elem, 0);
        return !checkGlError();
    }

    public static boolean bindTexture(int name, boolean external) {
        GLES20.glBindTexture(getTextureTarget(external), name);
        return !checkGlError("Bind texture");
    }

    public static boolean unbindTexture(boolean external) {
        GLES20.glBindTexture(getTextureTarget(external), 0);
        return !checkGlError("Unbind texture");
    }

    /**
     * format serves as both the internal and the pixel format, with unsigned byte components. A
     * null buffer only reserves storage of width by height.
     */
    public static boolean bindDataToTexture(int name, boolean external, int format, int width, int height, Buffer b) {
        GLEnv.bindTexture(name, external);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, b);
        GLEnv.unbindTexture(external);
        return !checkGlError("bindDataToTexture - Buffer");
    }

    /**
     * Swaps the FBO's input and output textures. Because of the short-circuit, unbind is attempted
     * only when the swap succeeded.
     */
    public boolean swapTextures(boolean unbind) {
        boolean success = fbo.swapTextures();
        if (unbind) {
            success = success && fbo.unbind();
        }
        return success;
    }

    /**
     * The OESConverterFilter test comes first, so such a filter uses draw() even if it is also a
     * BaseRenderFilter. Render filters draw from the name of the FBO's current output texture.
     */
    public boolean drawFilter(BaseGLFilter filter) {
        if (filter instanceof OESConverterFilter) {
            filter.draw();
        } else if (filter instanceof BaseRenderFilter) {
            BaseRenderFilter f = (BaseRenderFilter)filter;
            f.drawWithTexture(fbo.getOutputTexture().getName());
        } else {
            filter.draw();
        }
        return true;
    }

    /**
     * true gives GL_TEXTURE_EXTERNAL_OES and false gives GL_TEXTURE_2D.
     */
    public static int getTextureTarget(boolean oesTarget) {
        return oesTarget ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
    }

    /**
     * The surface stays in the surfaces map.
     */
    public void destroySurface(EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
    }

    public EGLSurface createWindowSurface(Object surface, String key) {
        return createWindowSurface(surface, null, key);
    }

    /**
     * attribs may be null. If EGL reports EGL_BAD_NATIVE_WINDOW, this returns null and stores
     * nothing. On success the surface is stored under key, or under a generated key when key is
     * null.
     */
    public EGLSurface createWindowSurface(Object surface, int[] attribs, String key) {
        EGLSurface eglSurface = egl.eglCreateWindowSurface(display, eglConfig, surface, attribs);
        if (!checkSurface(eglSurface)) {
            eglSurface = null;
        } else {
            if (key == null) {
                key = generateSurfaceKey();
            }

            surfaces.put(key, eglSurface);
        }

        return eglSurface;
    }

    /**
     * Same flow as createWindowSurface, but for an offscreen surface whose attributes the caller
     * passes in attribs.
     */
    public EGLSurface createPbufferSurface(int[] attribs, String key) {
        EGLSurface eglSurface = egl.eglCreatePbufferSurface(display, eglConfig, attribs);
        if (!checkSurface(eglSurface)) {
            eglSurface = null;
        } else {
            if (key == null) {
                key = generateSurfaceKey();
            }

            surfaces.put(key, eglSurface);
        }

        return eglSurface;
    }

    /**
     * RandomStringUtils.random(6) draws from all characters. The loop retries until the key is
     * unused, so a generated key never overwrites a stored surface.
     */
    private String generateSurfaceKey() {
        String key;
        do {
            key = RandomStringUtils.random(6);
        } while (surfaces.containsKey(key));

        return key;
    }

    /**
     * Returns false when a missing surface reports EGL_BAD_NATIVE_WINDOW, so callers return null.
     * Any other case goes through checkEglError before returning true.
     */
    private boolean checkSurface(EGLSurface eglSurface) {
        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            if (egl.eglGetError() == EGL10.EGL_BAD_NATIVE_WINDOW) {
                Ln.e("createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
                return false;
            }
            checkEglError(true, "createWindowSurface failed");
        }

        return true;
    }

    /**
     * Skips eglMakeCurrent when the display, the context and the current read surface already
     * match. The same surface is bound for both draw and read, and a failure throws.
     */
    public void makeCurrent(EGLSurface eglSurface) {
        if (!display.equals(egl.eglGetCurrentDisplay()) || !context.equals(egl.eglGetCurrentContext()) || !eglSurface.equals(getCurrentSurface())) {
            if (!egl.eglMakeCurrent(display, eglSurface, eglSurface, context)) {
                checkEglError(true, "eglMakeCurrent failed");
            }
        }
    }

    public void makeCurrent() {
        makeCurrent(currentSurface);
    }

    public EGLSurface getCurrentSurface() {
        return egl.eglGetCurrentSurface(EGL10.EGL_READ);
    }

    /**
     * A null surface returns false without swapping. A failed eglSwapBuffers throws; otherwise the
     * result is true only when no EGL error is pending.
     */
    public boolean swapBuffers(EGLSurface surface) {
        boolean succeeded = false;
        if (surface != null) {
            succeeded = egl.eglSwapBuffers(display, surface);
            if (!succeeded) {
                throw new RuntimeException("Cannot swap buffers");
            }
            succeeded = !checkEglError();
        }
        return succeeded;
    }

    public boolean swapBuffers() {
        return swapBuffers(currentSurface);
    }

    /**
     * The new surface is bound right away only when no surface is current on this thread.
     * Otherwise it takes effect on the next makeCurrent.
     */
    public void setCurrentSurface(EGLSurface currentSurface) {
        this.currentSurface = currentSurface;

        if (EGL10.EGL_NO_SURFACE.equals(getCurrentSurface())) {
            makeCurrent();
        }
    }

    /**
     * Set by setTextures and read by finishFrame.
     */
    private long startTime;

    /**
     * Creates the FBO if needed, then makes in its input texture and out its output texture.
     */
    public void setTextures(Texture in, Texture out) {
        startTime = System.nanoTime();
        getFbo().setInputTexture(in);
        getFbo().setOutputTexture(out);
    }


    /**
     * Binds currentSurface and presents it. Any Throwable from these steps, including the
     * RuntimeExceptions thrown on EGL failure, is reported and swallowed so the frame loop
     * continues.
     */
    public void finishFrame() {
        try {
            makeCurrent();
            swapBuffers();
        } catch (Throwable e) {
            ErrorReporting.report("Can't swap buffers :/ If UI is dead we can just ignore it...", e);
        }

        long totalTime = System.nanoTime() - startTime;

    }

    /**
     * A caller-supplied list wins over the defaults.
     */
    private int[] getConfigAttribs() {
        if (configAttribs != null) {
            return configAttribs;
        }

        return defaultConfigAttribs;
    }
}
