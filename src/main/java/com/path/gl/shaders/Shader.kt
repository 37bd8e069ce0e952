/*
 * Draws a textured full-screen quad with a GL ES 2.0 program and feeds every sampler uniform a
 * texture. The constructor fills the direct vertex, texture-coordinate and index buffers and
 * registers the main texture sampler. On the first call, draw builds the program; it then stores
 * the given texture, checks that every uniform is valid, binds attributes and uniforms, and issues
 * the draw. Subclasses change behaviour through the open hooks for sources, attribute and uniform
 * names, and the post-link, pre-draw and after-uniform callbacks. release clears the built flag,
 * so the next draw relinks.
 */
package com.path.gl.shaders

import android.content.Context
import android.opengl.GLES20
import android.util.Log
import com.path.gl.GLEnv
import com.path.gl.Texture
import com.path.gl.helpers.UniformHelper
import com.path.gl.helpers.UniformSamplerHelper
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.ShortBuffer
import java.util.HashMap

open class Shader(private val appContext: Context) {

    /**
     * GL handle of the linked program; it is 0 until the first draw, and on each rebuild the old
     * one is deleted and replaced.
     */
    private var program: Int = 0
    private var positionLocation: Int = 0
    private var texCoordLocation: Int = 0
    /**
     * Rotation in degrees; updateTexCoords reads it in whole quarter turns.
     */
    private var rotation: Int = 0
    private var flipX: Boolean = false
    private var flipY: Boolean = false
    /**
     * Direct native-order buffers sized as element count times byte size, for example 12 floats ×
     * 4 = 48 bytes for positions.
     */
    private val positionBuffer: FloatBuffer = ByteBuffer
            .allocateDirect(vertices.size * floatSize)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
    private val texCoordBuffer: FloatBuffer = ByteBuffer
            .allocateDirect(texCoords.size * floatSize)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
    /**
     * Texture coordinates after rotation and flips; onDraw feeds this buffer to the shader, not
     * texCoordBuffer.
     */
    private val rotatedTexCoordBuffer: FloatBuffer = ByteBuffer
            .allocateDirect(texCoords.size * floatSize)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
    private val indexBuffer: ShortBuffer = ByteBuffer
            .allocateDirect(indices.size * shortSize)
            .order(ByteOrder.nativeOrder())
            .asShortBuffer()
    private val uniforms: MutableMap<String, UniformHelper> = HashMap<String, UniformHelper>()
    /**
     * Unit handed to the next new sampler; the main texture takes 0 in reset, so extra samplers
     * start at 1.
     */
    private var nextTextureUnit = 0

    private var initialized = false

    init {
        reset()
    }

    /**
     * Brings the shader to its start state. It releases any uniforms and refills the geometry
     * buffers from the companion arrays. It then registers the main sampler with no texture, so
     * draw finds it invalid until a texture is set.
     */
    private fun reset() {
        release()
        uniforms.clear()
        nextTextureUnit = 0

        indexBuffer.position(0)
        indexBuffer.put(indices)

        positionBuffer.position(0)
        positionBuffer.put(vertices)

        texCoordBuffer.position(0)
        texCoordBuffer.put(texCoords)

        updateTexCoords()

        setUniformTexture(getTextureUniformName(), null)
    }

    fun updateTexCoords() {
        // Shift the coordinates by one vertex per 90 degrees, then apply the flips
        val rot = rotation / 90

        val tmpTexBuffer = FloatArray(texCoordBuffer.capacity())

        // Copies from vertex rot to the end, then places the first rot vertices after them. With
        // rotation 90, rot is 1, and (0,1),(0,0),(1,0),(1,1) becomes (0,0),(1,0),(1,1),(0,1).
        texCoordBuffer.position(2 * rot)
        val remaining = texCoordBuffer.remaining()
        texCoordBuffer.get(tmpTexBuffer, 0, remaining)

        texCoordBuffer.position(0)
        texCoordBuffer.get(tmpTexBuffer, remaining, 2 * rot)

        rotatedTexCoordBuffer.position(0)
        rotatedTexCoordBuffer.put(tmpTexBuffer)

        // Reads the pairs in order and writes each into its partner's slot, swapping vertices 0
        // and 1 and vertices 2 and 3. With no rotation, (0,1),(0,0),(1,0),(1,1) becomes
        // (0,0),(0,1),(1,1),(1,0).
        if (flipX) {
            rotatedTexCoordBuffer.position(0)
            rotatedTexCoordBuffer.get(tmpTexBuffer, 2, 2)
            rotatedTexCoordBuffer.get(tmpTexBuffer, 0, 2)
            rotatedTexCoordBuffer.get(tmpTexBuffer, 6, 2)
            rotatedTexCoordBuffer.get(tmpTexBuffer, 4, 2)

            rotatedTexCoordBuffer.position(0)
            rotatedTexCoordBuffer.put(tmpTexBuffer)
        }

        // Reverses the vertex order, swapping 0 with 3 and 1 with 2; when both flags are set, it
        // works on the already flipped data.
        if (flipY) {
            rotatedTexCoordBuffer.position(0)
            rotatedTexCoordBuffer.get(tmpTexBuffer, 6, 2)
            rotatedTexCoordBuffer.get(tmpTexBuffer, 4, 2)
            rotatedTexCoordBuffer.get(tmpTexBuffer, 2, 2)
            rotatedTexCoordBuffer.get(tmpTexBuffer, 0, 2)

            rotatedTexCoordBuffer.position(0)
            rotatedTexCoordBuffer.put(tmpTexBuffer)
        }
    }

    /**
     * A null texture keeps the previously set one. Nothing is drawn while any uniform is invalid,
     * for example when the main sampler has never been given a texture.
     */
    fun draw(texture: Texture?) {
        if (!initialized) {
            createProgram()
            initialized = true
        }

        if (texture != null) {
            setTexture(texture)
        }

        if (areUniformsValid()) {
            onDraw()
        }
    }

    protected open fun getVertexShaderPath(): String {
        return "vertex_common.frag"
    }

    protected open fun getFragmentShaderPath(): String {
        return "fragment_plain.frag"
    }

    protected open fun getPositionAttribName(): String {
        return "a_position"
    }

    protected open fun getTexCoordAttribName(): String {
        return "a_texCoord"
    }

    protected open fun onProgramLinked() {}

    protected open fun createVertexShader(): Int {
        val shader = compileShader(GLES20.GL_VERTEX_SHADER, loadShaderSource(getVertexShaderPath()))
        GLEnv.checkError("load vertex shader")
        return shader
    }

    protected open fun createFragmentShader(): Int {
        val shader = compileShader(GLES20.GL_FRAGMENT_SHADER, loadShaderSource(getFragmentShaderPath()))
        GLEnv.checkError("load fragment shader")
        return shader
    }

    private fun createProgram() {
        val vertexShader = createVertexShader()
        val fragmentShader = createFragmentShader()

        // A program left from a build before release is deleted before a new one is created.
        if (program != 0) {
            GLES20.glDeleteProgram(program)
        }
        program = GLES20.glCreateProgram()
        GLEnv.checkError("create program")
        GLES20.glAttachShader(program, vertexShader)
        GLEnv.checkError("attach vertex shader")
        GLES20.glAttachShader(program, fragmentShader)
        GLEnv.checkError("attach fragment shader")
        GLES20.glLinkProgram(program)
        GLEnv.checkError("link program")
        // The shaders stay attached to the program and are freed together with it.
        GLES20.glDeleteShader(vertexShader)
        GLES20.glDeleteShader(fragmentShader)

        // Attribute locations are looked up in the linked program, by names that subclasses may
        // override.
        positionLocation = GLES20.glGetAttribLocation(program, getPositionAttribName())
        GLEnv.checkError("get a_position")
        texCoordLocation = GLES20.glGetAttribLocation(program, getTexCoordAttribName())
        GLEnv.checkError("get a_texCoord")

        // The subclass hook runs before the uniforms resolve their locations, so samplers it
        // registers are initialised in the loop below.
        onProgramLinked()

        // Each uniform resolves its location against the newly linked program.
        for (uniform in uniforms.values) {
            uniform.init(program)
        }
    }

    protected open fun getTextureUniformName(): String {
        return "rgb_texture"
    }

    protected open fun onTextureSet(texture: Texture?) {}

    fun setTexture(texture: Texture?) {
        setUniformTexture(getTextureUniformName(), texture)
        onTextureSet(texture)
    }

    /**
     * A new name creates a helper on the next free unit; an existing name only swaps the texture
     * and keeps its unit. The cast holds because this method is the only one that adds to
     * uniforms, and it adds only UniformSamplerHelper.
     */
    fun setUniformTexture(key: String, texture: Texture?) {
        when (val uniform = uniforms[key]) {
            null -> {
                // Each new sampler takes the next texture unit; only extra textures are released with the shader
                uniforms[key] = UniformSamplerHelper(key, texture, nextTextureUnit, key != getTextureUniformName())
                nextTextureUnit++
            }
            else -> {
                (uniform as UniformSamplerHelper).setTexture(texture)
            }
        }
    }

    /**
     * Stops calling isValid after the first failing uniform; an empty map counts as valid.
     */
    protected open fun areUniformsValid(): Boolean {
        var res = true
        for ((uniKey, uniValue) in uniforms) {
            res = res && uniValue.isValid()
            if (!res) {
                Log.e("SHADER", "Can't draw shader ${javaClass.simpleName} - $uniKey is not valid")
            }
        }
        return res
    }

    protected open fun onPreDraw() {}

    /**
     * The program is made current first because glUniform1i in rebind writes to the current
     * program. Buffer positions are reset to 0 because glVertexAttribPointer reads from a buffer's
     * current position.
     */
    private fun onDraw() {
        GLES20.glUseProgram(program)
        GLEnv.checkError("use program")

        onPreDraw()

        positionBuffer.position(0)
        // Three floats per vertex, giving a stride of 12 bytes.
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 3 * floatSize, positionBuffer)

        rotatedTexCoordBuffer.position(0)
        // Two floats per vertex, giving a stride of 8 bytes.
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 2 * floatSize, rotatedTexCoordBuffer)

        GLES20.glEnableVertexAttribArray(positionLocation)
        GLES20.glEnableVertexAttribArray(texCoordLocation)
        GLEnv.checkError("enable vertices")

        for (uniform in uniforms.values) {
            uniform.rebind()
        }

        onAfterUniforms()

        indexBuffer.position(0)
        // Draws the 6 indices as triangles (0,1,2) and (0,2,3), which together cover the quad.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexBuffer.capacity(), GLES20.GL_UNSIGNED_SHORT, indexBuffer)
        GLEnv.checkError("draw elements")

        GLES20.glDisableVertexAttribArray(positionLocation)
        GLEnv.checkError("disable position loc vertex attr")
        GLES20.glDisableVertexAttribArray(texCoordLocation)
        GLEnv.checkError("disable tex coord loc vertex attr")
    }

    protected open fun onAfterUniforms() {}

    /**
     * Only marks the program for rebuild and releases the uniforms; the program handle itself is
     * deleted at the next createProgram. Samplers for extra names delete their textures, while the
     * main texture is left to its caller.
     */
    open fun release() {
        initialized = false
        for (uniform in uniforms.values) {
            uniform.release()
        }
    }

    /**
     * Reads the whole asset under the shaders folder as UTF-8 text; use closes the stream even if
     * reading throws.
     */
    protected fun loadShaderSource(assetPath: String): String {
        return appContext.assets.open("shaders/$assetPath").use {
            it.reader().readText()
        }
    }

    /**
     * Returns the shader handle. It returns -1 when compilation fails, after logging the info log
     * and deleting the shader, and also when the type is neither fragment nor vertex.
     */
    protected fun compileShader(shaderType: Int, shaderCode: String): Int {
        return when (shaderType) {
            GLES20.GL_FRAGMENT_SHADER, GLES20.GL_VERTEX_SHADER -> {
                val shader = GLES20.glCreateShader(shaderType)
                GLEnv.checkError("create shader")
                GLES20.glShaderSource(shader, shaderCode)
                GLEnv.checkError("shader source")
                GLES20.glCompileShader(shader)
                GLEnv.checkError("compile shader")

                val res = intArrayOf(0)
                GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, res, 0)

                return if (res[0] == 0) {
                    Log.e("Shader", "GLERROR shader could not be compiled: ${GLES20.glGetShaderInfoLog(shader)}")
                    GLES20.glDeleteShader(shader)
                    -1
                } else {
                    shader
                }
            }
            else -> {
                RuntimeException("Shader type unknown")
                -1
            }
        }
    }

    companion object {

        /**
         * Full-screen quad in clip space, x, y, z per vertex: top-left, bottom-left, bottom-right,
         * top-right.
         */
        val vertices = floatArrayOf(-1f, 1f, 0f, -1f, -1f, 0f, 1f, -1f, 0f, 1f, 1f, 0f)

        /**
         * Texture corners for each vertex in the same order, with v = 1 at the top.
         */
        val texCoords = floatArrayOf(0f, 1f, 0f, 0f, 1f, 0f, 1f, 1f)

        /**
         * Two triangles that share the diagonal from vertex 0 to vertex 2.
         */
        val indices = shortArrayOf(0, 1, 2, 0, 2, 3)

        /**
         * Byte sizes of float and short, used for buffer sizes and strides.
         */
        val floatSize = 4
        val shortSize = 2
    }

}
