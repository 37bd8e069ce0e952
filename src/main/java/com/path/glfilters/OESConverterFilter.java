/*
 * Draws through the base quad with a samplerExternalOES shader. Only the texture target and the
 * shader differ from the base, so orientation and flips still apply.
 */
package com.path.glfilters;

import android.opengl.GLES11Ext;

/**
 * Copies the camera's external (OES) texture into the current 2D target.
 */
public class OESConverterFilter extends BaseGLFilter {

    /**
     * drawTexture binds the input to this target, which an external texture needs in place of
     * GL_TEXTURE_2D.
     */
    @Override
    protected int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    protected String getFragmentShader() {
        // The extension directive has to come before any other statement in the shader source.
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "varying vec2 v_texCoord;\n"
                + "uniform samplerExternalOES s_texture;\n"
                + "void main() {\n"
                + "    gl_FragColor = texture2D(s_texture, v_texCoord);\n"
                + "}\n";
    }
}
