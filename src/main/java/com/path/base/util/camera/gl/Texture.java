/*
 * Holds a GL texture name together with its size and target kind. Constructors either generate a
 * fresh name through GLEnv.createTexture or adopt an existing one. upload and allocate push pixels
 * through GLEnv.bindDataToTexture and regenerate the name whenever the size changes. Width and
 * height start at 0 and record the last successful upload.
 */
package com.path.base.util.camera.gl;

import android.opengl.GLES20;

import java.nio.Buffer;

/**
 * Encapsulates GLES texture
 */
public class Texture {

    private int name;
    private int width, height;
    private boolean external;

    public Texture() {
        this(false);
    }

    public Texture(boolean external) {
        this.external = external;
        generateName();
    }

    /**
     * Adopts the name without any GL call while width and height stay 0. The first upload of a
     * nonzero size therefore deletes this name and generates a new one.
     */
    public Texture(int name, boolean external) {
        this.name = name;
        this.external = external;
    }

    private void generateName() {
        name = GLEnv.createTexture(external);
    }

    public int getName() {
        return name;
    }

    public int getType() {
        return GLEnv.getTextureTarget(external);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean allocate(int width, int height) {
        return upload(width, height, null);
    }

    public boolean upload(int width, int height, Buffer buffer) {
        return upload(GLES20.GL_RGBA, width, height, buffer);
    }

    /**
     * For example, allocate(640, 480) twice returns true the second time without touching GL,
     * because the size matches and the buffer is null. Any size change deletes and regenerates the
     * name before uploading. Width and height are updated only when the upload succeeds.
     */
    public boolean upload(int format, int width, int height, Buffer buffer) {
        boolean succ = (this.width == width && this.height == height && buffer == null);
        if (!succ) {
            if (this.width != width || this.height != height) {
                delete();
                generateName();
            }
            succ = GLEnv.bindDataToTexture(name, external, format, width, height, buffer);
            if (succ) {
                this.width = width;
                this.height = height;
            }
        }

        return succ;
    }

    /**
     * A name of 0 means nothing is held. Resetting it makes repeated calls no-ops.
     */
    public void delete() {
        if (name > 0) {
            GLEnv.deleteTexture(name);
            name = 0;
        }
    }
}
