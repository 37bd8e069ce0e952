/*
 * Holds one 2D texture for the bitmap. setBitmap only records the bitmap and clears the uploaded
 * flag; the next draw creates the texture name once, uploads the pixels, then draws through the
 * base quad. Later draws reuse the texture until setBitmap or destroy clears the flag.
 */
package com.path.glfilters;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Draws a still bitmap (a photo taken or picked) as the input frame. The bitmap is uploaded to
 * its texture on the next draw, and recycled afterwards when asked.
 */
public class RgbGLFilterV2 extends BaseGLFilter {
    private final int[] texture = new int[1];
    private Bitmap bitmap;
    private boolean recycleAfterUpload;
    private boolean uploaded;

    public void setBitmap(Bitmap bitmap, boolean recycleAfterUpload) {
        this.bitmap = bitmap;
        this.recycleAfterUpload = recycleAfterUpload;
        // A new bitmap goes into the same texture name on the next draw.
        uploaded = false;
    }

    @Override
    public void draw() {
        // The program is built before the texture is touched, because a first build runs destroy,
        // which would delete a texture made just before it.
        prepare(false);
        if (!uploaded && bitmap != null) {
            if (texture[0] == 0) {
                GLES20.glGenTextures(1, texture, 0);
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            uploaded = true;
            // After recycling, the texture holds the only copy of the pixels.
            if (recycleAfterUpload) {
                bitmap.recycle();
                bitmap = null;
            }
        }
        drawTexture(texture[0]);
    }

    @Override
    public void destroy() {
        if (texture[0] != 0) {
            GLES20.glDeleteTextures(1, texture, 0);
            texture[0] = 0;
            // Clearing uploaded lets a bitmap that is still held be uploaded again under a new
            // name.
            uploaded = false;
        }
        super.destroy();
    }

    @Override
    protected String getFragmentShader() {
        return "precision mediump float;\n"
                + "varying vec2 v_texCoord;\n"
                + "uniform sampler2D s_texture;\n"
                + "void main() {\n"
                + "    gl_FragColor = texture2D(s_texture, v_texCoord);\n"
                + "}\n";
    }
}
