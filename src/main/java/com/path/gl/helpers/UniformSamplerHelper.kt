/*
 * Ties one sampler uniform to a fixed texture unit. Location lookup, validity and release go
 * through the shared UniformHelper$$TImpl code. Without a texture, rebind does nothing and isValid
 * fails. releasesTexture decides whether release also deletes the texture.
 */
package com.path.gl.helpers

import android.opengl.GLES20
import com.path.gl.GLEnv
import com.path.gl.Texture

class UniformSamplerHelper(private val key: String, private var texture: Texture?, private val textureUnit: Int, private val releasesTexture: Boolean = true) : UniformHelper {

    private var uniformLocation: Int = 0
    override fun getKey(): String = key
    override fun getLocation(): Int = uniformLocation
    override fun setLocation(location: Int) {
        uniformLocation = location
    }

    override fun init(program: Int) = `UniformHelper$$TImpl`.init(this, program)

    fun setTexture(texture: Texture?) {
        this.texture = texture
    }

    override fun rebind() {
        val tex = texture ?: return

        // A negative location skips both the unit activation and the uniform write.
        if (location >= 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit)
            GLEnv.checkError("activate texture for: $key")

            tex.isBound()

            // The uniform receives the unit index, for example 1, not GL_TEXTURE0 + 1.
            GLES20.glUniform1i(location, textureUnit)
            GLEnv.checkError("set uniform value for: $key")
        }
    }

    override fun isValid(): Boolean {
        return `UniformHelper$$TImpl`.isValid(this) && texture != null
    }

    override fun release() {
        `UniformHelper$$TImpl`.release(this)
        if (releasesTexture) {
            texture?.delete()
        }
    }
}
