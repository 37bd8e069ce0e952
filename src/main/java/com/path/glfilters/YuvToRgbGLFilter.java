/*
 * setYuvData copies each NV21 frame into two direct buffers. draw uploads them as a full-size
 * luminance texture and a half-size luminance-alpha texture, then draws the Y texture on unit 0
 * while onPreDraw binds the VU texture on unit 1. The shader rebuilds RGB for each pixel from
 * both. The textures are created when the program is built and freed with it.
 */
package com.path.glfilters;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * Turns a camera preview frame in NV21 (a full-size Y plane, then interleaved V/U at half size)
 * into RGB: Y goes to a luminance texture, VU to a luminance-alpha texture.
 */
public class YuvToRgbGLFilter extends BaseGLFilter {
    private final int[] textures = new int[2];
    private ByteBuffer yBuffer;
    private ByteBuffer vuBuffer;
    private int frameWidth;
    private int frameHeight;
    private int vuLocation;

    public void setYuvData(byte[] data, int width, int height) {
        // For 640x480 the Y plane is 307200 bytes and the VU plane 153600, which the 320x240 VU
        // texture reads at two bytes per texel. data must hold at least 1.5 times the Y size, or
        // the put throws.
        int ySize = width * height;
        // The buffers are reused for as long as the frame size stays the same.
        if (yBuffer == null || yBuffer.capacity() != ySize) {
            yBuffer = ByteBuffer.allocateDirect(ySize);
            vuBuffer = ByteBuffer.allocateDirect(ySize / 2);
        }
        yBuffer.clear();
        yBuffer.put(data, 0, ySize).position(0);
        vuBuffer.clear();
        vuBuffer.put(data, ySize, ySize / 2).position(0);
        frameWidth = width;
        frameHeight = height;
    }

    @Override
    protected void onProgramCreated() {
        vuLocation = GLES20.glGetUniformLocation(programHandle, "vu_texture");
        GLES20.glGenTextures(2, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    @Override
    public void draw() {
        if (yBuffer == null) {
            return;
        }
        prepare(false);
        // Rows are tightly packed single bytes; without this, widths that are not multiples of 4
        // would be read with row padding.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, frameWidth, frameHeight, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, yBuffer);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, frameWidth / 2, frameHeight / 2, 0,
                GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, vuBuffer);
        drawTexture(textures[0]);
    }

    @Override
    protected void onPreDraw() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
        GLES20.glUniform1i(vuLocation, 1);
    }

    @Override
    public void destroy() {
        // The texture names exist only after onProgramCreated, so they are deleted only when a
        // program was built.
        if (programHandle != 0) {
            GLES20.glDeleteTextures(2, textures, 0);
        }
        super.destroy();
    }

    @Override
    protected String getFragmentShader() {
        // GL_LUMINANCE_ALPHA puts the first byte of each pair (V in NV21) into r and the second
        // (U) into a. Subtracting 0.5 recentres chroma, so bytes of 128 give grey: y 0.5 with u
        // and v at 0 yields (0.5, 0.5, 0.5).
        return "precision mediump float;\n"
                + "varying vec2 v_texCoord;\n"
                + "uniform sampler2D s_texture;\n"
                + "uniform sampler2D vu_texture;\n"
                + "void main() {\n"
                + "    float y = texture2D(s_texture, v_texCoord).r;\n"
                + "    vec4 vu = texture2D(vu_texture, v_texCoord);\n"
                + "    float v = vu.r - 0.5;\n"
                + "    float u = vu.a - 0.5;\n"
                + "    gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
                + "}\n";
    }
}
