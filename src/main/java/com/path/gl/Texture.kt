/*
 * Owns one GL texture name of a given kind and passes each operation to GLEnv. A zero name at
 * construction makes init ask GLEnv for a new one. delete frees only positive names and then sets
 * the name to 0, so a second call does nothing.
 */
package com.path.gl

import android.opengl.GLES20
import java.nio.Buffer

class Texture(private var name: Int = 0, private val textureType: TextureType = TextureType.TYPE_2D) {

    val type: Int
        get() = GLEnv.getTextureType(textureType)

    private var width: Int = 0
    private var height: Int = 0

    init {
        if (name == 0) {
            allocateName()
        }
    }

    private fun allocateName() {
        name = GLEnv.createTexture(textureType)
    }

    fun isBound(): Boolean {
        return GLEnv.isTextureBound(name, textureType)
    }

    /**
     * The size is stored only when GLEnv reports success, so a failed upload keeps the previous
     * size.
     */
    fun uploadImage(width: Int, height: Int, format: Int = GLES20.GL_RGBA, buffer: Buffer? = null): Boolean {
        val uploaded = GLEnv.uploadTexImage(name, textureType, format, width, height, buffer)
        if (uploaded) {
            this.width = width
            this.height = height
        }
        return uploaded
    }

    fun getName(): Int {
        return name
    }

    fun delete() {
        if (name > 0) {
            GLEnv.deleteTexture(name)
            name = 0
        }
    }

    enum class TextureType {
        TYPE_2D, TYPE_2D_OES
    }
}
