/*
 * Runs a dedicated looper thread that owns a GL environment and serves draw, init, release,
 * key-removal and arbitrary-block requests sent as handler messages. Each owner object gets an
 * IOMapping that pairs an input texture and its SurfaceTexture with an output surface reported
 * through SurfaceHelper listener callbacks. A frame-available callback either requests a draw or
 * sets a pending flag, which is replayed once the output surface has been attached on the GL
 * thread. The environment, shared textures and shaders are built on this thread before super.run,
 * and mappings, shaders and environment are released after it returns.
 */
package com.path.gl

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.TextureView
import com.path.SDK
import com.path.gl.shaders.NormalizeShader
import com.path.gl.shaders.OESConverterShader
import com.path.gl.shaders.Shader
import com.path.nativebitmap.SurfaceHelper
import com.path.threads.LooperThread
import java.util.concurrent.ConcurrentHashMap

/**
 * The thread name reads threadCount before the init block increments it, so the first instance is
 * named GLThread-0.
 */
class GLThread(private val appContext: Context) : LooperThread("GLThread-$threadCount") {
	companion object {
		var threadCount = 0

		/**
		 * Message codes for GLHandler: what selects the action and obj carries its argument.
		 */
		@JvmField var msgDraw = 1
		@JvmField var msgInit = 2
		@JvmField var msgRelease = 3
		@JvmField var msgRemoveKey = 4
		@JvmField var msgRunBlock = 5

		/**
		 * The singleBufferMode flag only takes effect when the KITKAT block yields a value;
		 * otherwise the one-argument constructor is used and the flag is ignored.
		 */
		fun createSurfaceTexture(textureName: Int, singleBufferMode: Boolean = false) =
			SDK.KITKAT.useWithAndAfter {
				SurfaceTexture(textureName, singleBufferMode)
			} ?: SurfaceTexture(textureName)
	}

	/**
	 * Scratch textures passed to every bindSurface call; they are created in run, so the handler
	 * methods assert them non-null.
	 */
	private var firstTexture: Texture? = null
	private var secondTexture: Texture? = null
	private var oesShader: Shader? = null
	private var normalizeShader: Shader? = null

	init {
		threadCount++
	}

	override fun createHandler(): Handler = GLHandler()

	private var glEnv: GLEnv? = null
	private var ready2 = false
	/**
	 * The environment is created first, then the textures and shaders, all on this thread;
	 * teardown releases mappings before the shaders and the environment.
	 */
	override fun run() {
		val env = GLEnv.create()
		glEnv = env

		firstTexture = Texture()
		secondTexture = Texture()
		oesShader = OESConverterShader(appContext)
		normalizeShader = NormalizeShader(appContext)

		ready2 = true
		super.run()

		ioMappings.forEach { (_, mapping) ->
			mapping.release()
		}
		ioMappings.clear()

		oesShader?.release()
		normalizeShader?.release()
		env.release()
	}

	/**
	 * Concurrent because getIOMapping runs on caller threads while getOrPut and remove run on the
	 * GL thread.
	 */
	private val ioMappings: MutableMap<Any, IOMapping> = ConcurrentHashMap()

	fun getIOMapping(owner: Any): IOMapping? = ioMappings[owner]

	/**
	 * If the mapping exists, block runs at once on the caller's thread. Otherwise the mapping is
	 * created on the GL thread with an OES input texture, and block is posted back to the caller's
	 * looper, or to the main looper when the caller has none.
	 */
	fun withIOMapping(owner: Any, block: (IOMapping) -> Unit) {
		val handler = if (Looper.myLooper() != null) {
			Handler(Looper.myLooper()!!)
		} else {
			Handler(Looper.getMainLooper())
		}

		getIOMapping(owner)?.let(block) ?: postGL {
			(ioMappings.getOrPut(owner) {
				IOMapping(owner, Texture(textureType = Texture.TextureType.TYPE_2D_OES))
			}).let { handler.post { block(it) } }
		}
	}

	/**
	 * Wraps block as a (GLEnv) -> Unit in msg.obj, so GLHandler can invoke it with the current
	 * environment.
	 */
	fun postGL(block: GLEnv.() -> Unit) {
		handler.sendMessage(handler.obtainMessage(msgRunBlock).apply {
			obj = { env: GLEnv -> env.block() }
		})
	}

	fun requestDraw(ioMapping: IOMapping) {
		handler.sendMessage(handler.obtainMessage(msgDraw, ioMapping))
	}

	fun requestInit(ioMapping: IOMapping) {
		handler.sendMessage(handler.obtainMessage(msgInit, ioMapping))
	}

	fun requestRemoveKey(key: String) {
		handler.sendMessage(handler.obtainMessage(msgRemoveKey, key))
	}

	fun requestRelease(owner: Any) {
		handler.sendMessage(handler.obtainMessage(msgRelease, owner))
	}

	/**
	 * A message that fails either guard is dropped, not re-queued, so requests sent too early are
	 * lost.
	 */
	private inner class GLHandler : Handler() {
		@Suppress("UNCHECKED_CAST")
		override fun handleMessage(msg: Message) {
			val env = glEnv
			if (env == null) {
				Log.w("GLTHREAD", "env not available? :/")
				return
			}

			if (!ready2 || isReady()) {
				Log.w("GLTHREAD", "Trying to post when GL context is not ready yet :/")
				return
			}

			when (msg.what) {
				msgDraw -> drawMapping(env, msg.obj as IOMapping)
				msgInit -> initMapping(env, msg.obj as IOMapping)
				msgRelease -> releaseOwner(msg.obj)
				msgRemoveKey -> env.removeKey(msg.obj as String)
				msgRunBlock -> (msg.obj as (GLEnv) -> Unit).invoke(env)
				else -> Log.w("GLTHREAD", "Unknown message ${msg.what}")
			}
		}

		/**
		 * Binds the output surface at the mapping's size and latches the newest frame with
		 * updateTexImage. It then picks the shader by input texture type, lets any renderer draw
		 * and unbinds; isDirect is true only when there is no renderer.
		 */
		private fun drawMapping(env: GLEnv, mapping: IOMapping) {
			val key = mapping.surfaceKey ?: return
			val bound = mapping.canDraw() && env.bindSurface(key, firstTexture!!, secondTexture!!, mapping.width, mapping.height)
			if (!bound) return
			GLEnv.applyTransform(mapping.surfaceTransform)
			env.isDirect = mapping.renderer == null
			GLEnv.restoreState()
			mapping.inputSurfaceTexture.updateTexImage()
			mapping.drawPending = false
			if (mapping.inputTexture.type == GLEnv.oesTextureType) {
				oesShader?.setTexture(mapping.inputTexture)
			} else {
				normalizeShader?.setTexture(mapping.inputTexture)
			}
			mapping.renderer?.render(env)
			env.unbind(key)
		}

		/**
		 * Binds and unbinds once without latching a frame, with isDirect forced on.
		 */
		private fun initMapping(env: GLEnv, mapping: IOMapping) {
			val key = mapping.surfaceKey ?: return
			val bound = env.bindSurface(key, firstTexture!!, secondTexture!!, mapping.width, mapping.height)
			if (!bound) return
			GLEnv.applyTransform(mapping.surfaceTransform)
			env.isDirect = true
			GLEnv.restoreState()
			env.unbind(key)
		}

		private fun releaseOwner(owner: Any) {
			ioMappings.remove(owner)?.release()
		}
	}

	/**
	 * Gates drawing on readyToDraw, which size changes and surface loss clear and the GL-thread
	 * attach sets again.
	 */
	inner class IOMapping(private val owner: Any, val inputTexture: Texture) :
		SurfaceTexture.OnFrameAvailableListener, TextureView.SurfaceTextureListener {

		private var surfaceReady = false
		private var helperOwned = false

		private var surfaceWidth = 0
		private var surfaceHeight = 0
		private var widthOverride: Int? = null
		private var heightOverride: Int? = null

		var renderer: GLRenderer? = null
			private set
		var drawPending = false
		/**
		 * Replays a frame that arrived while drawing was blocked. For example, onFrameAvailable
		 * sets drawPending, then the posted attach sets readyToDraw to true, which calls
		 * requestDraw.
		 */
		private var readyToDraw = false
			set(value) {
				field = value
				if (value && drawPending) {
					requestDraw(this)
				}
			}

		/**
		 * Created lazily; surfaceReady records that it exists, so release frees it only when it
		 * was made.
		 */
		val inputSurfaceTexture: SurfaceTexture by lazy {
			surfaceReady = true
			createSurfaceTexture(inputTexture.getName()).apply {
				setOnFrameAvailableListener(this@IOMapping)
			}
		}

		val inputSurfaceHelper: SurfaceHelper by lazy {
			helperOwned = true
			SurfaceHelper(inputSurfaceTexture)
		}

		/**
		 * Swapping to a different helper stops drawing, detaches from the old helper, drops the
		 * old surface key and forgets the old surface; the new helper's callbacks supply the next
		 * surface.
		 */
		var surfaceHelper: SurfaceHelper? = null
			set(value) {
				if (field != value) {
					readyToDraw = false
					field?.removeListener(this)
					surfaceKey?.also { requestRemoveKey(it) }
					surfaceTexture = null
					field = value
					value?.addListener(this)
				}
			}

		/**
		 * An override, when set, wins over the size the surface callbacks reported.
		 */
		val width: Int
			get() = widthOverride ?: surfaceWidth

		val height: Int
			get() = heightOverride ?: surfaceHeight

		var surfaceTexture: SurfaceTexture? = null
			private set
		val surfaceTransform = floatArrayOf(0f, 0f, 0f, 0f)

		fun canDraw() = readyToDraw && surfaceTexture != null

		val surfaceKey: String?
			get() = surfaceTexture?.textureKey

		/**
		 * Identifies the attached surface in GLEnv by the SurfaceTexture's hash code as text.
		 */
		private val SurfaceTexture.textureKey
			get() = hashCode().toString()

		init {
			surfaceHelper?.addListener(this)
		}

		fun removeCallbacks() {
			surfaceHelper?.removeListener(this)
		}

		/**
		 * The listener is removed on the caller's thread; the GL objects are freed later on the GL
		 * thread.
		 */
		fun release() {
			removeCallbacks()
			postGL {
				if (helperOwned) {
					inputSurfaceHelper.release()
				}
				if (surfaceReady) {
					inputSurfaceTexture.release()
				}
				inputTexture.delete()

				renderer?.dispose()
				surfaceKey?.also { removeKey(it) }
			}
		}

		override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
			Log.i("IOMAPPING", "Surface texture available - surface: $surface - helper: $surfaceHelper")
			surfaceTexture = surface
			surfaceWidth = width
			surfaceHeight = height
			if (surface != null) {
				// The block rechecks surfaceTexture when it runs, so a surface cleared in the
				// meantime is not attached.
				postGL {
					surfaceTexture?.also {
						attachSurface(it, it.textureKey)
						readyToDraw = true
						Log.i("IOMAPPING", "Surface texture available and ready to draw =)")
					}
				}
			}
		}

		override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
			Log.i("IOMAPPING", "Surface texture changed - surface: $surface - helper: $surfaceHelper")
			readyToDraw = false
			surfaceWidth = width
			surfaceHeight = height
			if (surface != null) {
				surfaceKey
				postGL {
					// Attaches only if this surface is still current, because a swap or destroy
					// may have run before this block.
					if (surfaceTexture == surface) {
						val key = surface.textureKey
						attachSurface(surface, key)
						Log.i("IOMAPPING", "Created new window surface $surface - helper: $surfaceHelper")
						readyToDraw = true
					}
				}
			}
		}

		override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

		/**
		 * Returning true lets the view release the SurfaceTexture itself; drawing is stopped and
		 * the key dropped first.
		 */
		override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
			Log.i("IOMAPPING", "Surface texture destroyed - surface: $surface - helper: $surfaceHelper")
			readyToDraw = false
			surface?.let { requestRemoveKey(it.textureKey) }
			surfaceTexture = null
			return true
		}

		/**
		 * Frames that arrive while drawing is blocked collapse into a single pending flag.
		 */
		override fun onFrameAvailable(texture: SurfaceTexture) {
			if (canDraw()) {
				requestDraw(this)
			} else {
				Log.w("GLTHREAD", "Can't draw, enqueuing frame... - readyToDraw? $readyToDraw - surface? $surfaceTexture")
				drawPending = true
			}
		}

		/**
		 * Two mappings are equal when both owner and input texture match, consistent with
		 * hashCode.
		 */
		override fun equals(other: Any?): Boolean {
			if (this !== other) {
				if (other !is IOMapping) return false
				if (owner != other.owner) return false
				if (inputTexture != other.inputTexture) return false
			}
			return true
		}

		override fun hashCode(): Int {
			var result = owner.hashCode()
			result = 31 * result + inputTexture.hashCode()
			return result
		}

		override fun toString(): String {
			return "IOMapping(owner=$owner, inputTexture=$inputTexture)"
		}
	}
}
