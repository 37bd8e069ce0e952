/*
 * Replaces the base fragment shader with an inline one that samples an external OES texture
 * through rgb_texture, the default main texture uniform, and writes each texel unchanged.
 */
package com.path.gl.shaders

import android.content.Context
import android.opengl.GLES20

class OESConverterShader(appContext: Context) : Shader(appContext) {

    override fun createFragmentShader(): Int {
        val shader = StringBuilder()
                .append("#extension GL_OES_EGL_image_external : require\n")
                .append("precision mediump float;\n")
                .append("varying vec2 v_texCoord;\n")
                .append("uniform samplerExternalOES rgb_texture;\n")
                .append("void main()\n")
                .append("{\n")
                .append("    gl_FragColor = texture2D(rgb_texture, v_texCoord);\n")
                .append("}\n")
                .toString()
        // Unlike the base version, no GLEnv.checkError follows here; a failed compile yields -1.
        return compileShader(GLES20.GL_FRAGMENT_SHADER, shader)
    }

}
