package com.path.gl

import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.util.Log
import java.nio.Buffer

/**
 * One EGL display and context for GLThread, with window surfaces kept by key. A surface is bound
 * for drawing with bindSurface and shown with unbind.
 */
class GLEnv private constructor(private val display: EGLDisplay, private val config: EGLConfig, private val context: EGLContext) {

	private val surfaces: MutableMap<String, EGLSurface> = hashMapOf()
	private val pbuffer: EGLSurface = EGL14.eglCreatePbufferSurface(display, config, intArrayOf(EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE), 0)

	/** True while the renderer draws straight to the window instead of through the textures. */
	var isDirect = true

	init {
		EGL14.eglMakeCurrent(display, pbuffer, pbuffer, context)
	}

	fun attachSurface(surface: SurfaceTexture, key: String) {
		removeKey(key)
		val eglSurface = EGL14.eglCreateWindowSurface(display, config, surface, intArrayOf(EGL14.EGL_NONE), 0)
		if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
			Log.e("GLEnv", "Can't create window surface for $key: 0x${Integer.toHexString(EGL14.eglGetError())}")
			return
		}
		surfaces[key] = eglSurface
	}

	fun removeKey(key: String) {
		surfaces.remove(key)?.also {
			EGL14.eglMakeCurrent(display, pbuffer, pbuffer, context)
			EGL14.eglDestroySurface(display, it)
		}
	}

	/**
	 * Makes the surface current and sizes the two work textures to it. False when the key has no
	 * surface or it can't be made current.
	 */
	fun bindSurface(key: String, first: Texture, second: Texture, width: Int, height: Int): Boolean {
		val surface = surfaces[key] ?: return false
		if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
			Log.e("GLEnv", "eglMakeCurrent failed for $key")
			return false
		}
		if (!isDirect) {
			first.uploadImage(width, height)
			second.uploadImage(width, height)
		}
		GLES20.glViewport(0, 0, width, height)
		return !checkError("bind surface $key")
	}

	fun unbind(key: String) {
		surfaces[key]?.also { EGL14.eglSwapBuffers(display, it) }
		EGL14.eglMakeCurrent(display, pbuffer, pbuffer, context)
	}

	fun release() {
		EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
		surfaces.values.forEach { EGL14.eglDestroySurface(display, it) }
		surfaces.clear()
		EGL14.eglDestroySurface(display, pbuffer)
		EGL14.eglDestroyContext(display, context)
		EGL14.eglTerminate(display)
	}

	companion object {
		@JvmField val oesTextureType = GLES11Ext.GL_TEXTURE_EXTERNAL_OES

		/** An ES 2 context on the default display, current on the calling thread with a 1x1 pbuffer. */
		fun create(): GLEnv {
			val display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
			val version = IntArray(2)
			if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
				throw RuntimeException("eglInitialize failed")
			}
			val attribs = intArrayOf(
					EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
					EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
					EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT or EGL14.EGL_PBUFFER_BIT,
					EGL14.EGL_NONE)
			val configs = arrayOfNulls<EGLConfig>(1)
			val count = IntArray(1)
			if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
				throw RuntimeException("eglChooseConfig failed")
			}
			val config = configs[0]!!
			val context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
					intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0)
			if (context == null || context == EGL14.EGL_NO_CONTEXT) {
				throw RuntimeException("eglCreateContext failed")
			}
			return GLEnv(display, config, context)
		}

		/** Logs and returns true when a GL error is pending; glGetError clears it. */
		@JvmStatic
		fun checkGlError(message: String, tag: String? = null): Boolean {
			val error = GLES20.glGetError()
			if (error != GLES20.GL_NO_ERROR) {
				Log.e(tag ?: "GLEnv", "GL error 0x${Integer.toHexString(error)}: $message")
				return true
			}
			return false
		}

		fun checkError(message: String): Boolean = checkGlError(message)

		fun getTextureType(type: Texture.TextureType): Int =
				if (type == Texture.TextureType.TYPE_2D_OES) oesTextureType else GLES20.GL_TEXTURE_2D

		/** A new texture name with linear filtering and clamped edges, left bound to its target. */
		fun createTexture(type: Texture.TextureType): Int {
			val target = getTextureType(type)
			val names = IntArray(1)
			GLES20.glGenTextures(1, names, 0)
			GLES20.glBindTexture(target, names[0])
			GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
			GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
			GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
			GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
			checkError("create texture")
			return names[0]
		}

		/** Binds the texture to its target; true when that raised no GL error. */
		fun isTextureBound(name: Int, type: Texture.TextureType): Boolean {
			GLES20.glBindTexture(getTextureType(type), name)
			return !checkError("bind texture $name")
		}

		/** Only 2D textures take pixels; an OES texture is filled by its SurfaceTexture. */
		fun uploadTexImage(name: Int, type: Texture.TextureType, format: Int, width: Int, height: Int, buffer: Buffer?): Boolean {
			if (type != Texture.TextureType.TYPE_2D || !isTextureBound(name, type)) {
				return false
			}
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, buffer)
			return !checkError("upload texture $name")
		}

		fun deleteTexture(name: Int) {
			GLES20.glDeleteTextures(1, intArrayOf(name), 0)
			checkError("delete texture $name")
		}

		/** Insets the current viewport by left, top, right and bottom pixels. */
		fun applyTransform(transform: FloatArray) {
			val viewport = IntArray(4)
			GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0)
			val left = transform[0].toInt()
			val top = transform[1].toInt()
			GLES20.glViewport(viewport[0] + left, viewport[1] + transform[3].toInt(),
					viewport[2] - left - transform[2].toInt(), viewport[3] - top - transform[3].toInt())
		}

		/** Transparent clear, no depth test or blending, as every draw expects. */
		fun restoreState() {
			GLES20.glDisable(GLES20.GL_DEPTH_TEST)
			GLES20.glDisable(GLES20.GL_BLEND)
			GLES20.glClearColor(0f, 0f, 0f, 0f)
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
		}
	}
}
