package com.path.gl.helpers

import android.opengl.GLES20
import com.path.gl.GLEnv
import com.path.gl.Texture

class UniformSamplerHelper(private val key: String, private var texture: Texture?, private val textureUnit: Int, private val releasesTexture: Boolean = true) : UniformHelper {

    override var location: Int = 0
    override fun getKey(): String = key

    fun setTexture(texture: Texture?) {
        this.texture = texture
    }

    override fun rebind() {
        val tex = texture ?: return

        // Negative locations are skipped; the sampler uniform gets the texture unit index, not the
        // texture name.
        if (location >= 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit)
            GLEnv.checkError("activate texture for: $key")

            tex.isBound()

            GLES20.glUniform1i(location, textureUnit)
            GLEnv.checkError("set uniform value for: $key")
        }
    }

    override fun isValid(): Boolean {
        return super.isValid() && texture != null
    }

    override fun release() {
        super.release()
        // Deletes the texture only when this helper owns it; Shader passes false for its main
        // texture key.
        if (releasesTexture) {
            texture?.delete()
        }
    }
}
