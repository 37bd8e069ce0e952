/*
 * Loads the fragment shader source from a raw resource each time the program is built.
 * onProgramCreated decodes each registered image into its own texture and looks up its sampler.
 * Before each draw the images are bound to units 1 onward and their samplers set, leaving unit 0
 * for the input. Subclasses must register images with addTexture before the first build, and may
 * set per-draw uniforms through the offset hooks.
 */
package com.path.glfilters.custom;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.path.base.App;
import com.path.common.util.IOUtils;
import com.path.glfilters.BaseRenderFilter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A filter whose fragment shader is a raw resource. Extra textures (ramps, lookups) are raw
 * images bound to the sampler names the shader reads, on texture units 1, 2, ...
 */
public abstract class BaseCustomGLFilter extends BaseRenderFilter {
    /**
     * The two lists pair by index: image i feeds the sampler at samplerNames index i.
     */
    private final List<Integer> textureResIds = new ArrayList<Integer>();
    private final List<String> samplerNames = new ArrayList<String>();
    /**
     * Empty until the program is built, so onPreDraw and destroy do nothing before then.
     */
    private int[] textures = new int[0];
    private int[] samplerLocations = new int[0];

    protected BaseCustomGLFilter(int nameResId, int iconResId, String filterName) {
        super(nameResId, iconResId, filterName);
    }

    protected abstract int getShaderResId();

    protected void addTexture(int rawResId, String samplerName) {
        textureResIds.add(rawResId);
        samplerNames.add(samplerName);
    }

    /** Looks up the uniforms of a filter that samples neighbouring texels; the program is linked. */
    protected void initOffsets() {
    }

    /** Sets those uniforms before each draw. */
    protected void applyOffsets() {
    }

    @Override
    protected String getFragmentShader() {
        InputStream in = App.getContext().getResources().openRawResource(getShaderResId());
        try {
            return new String(IOUtils.toByteArray(in), "UTF-8");
        } catch (IOException e) {
            // A read failure surfaces as a missing resource instead of a checked exception.
            throw new Resources.NotFoundException("shader " + getShaderResId());
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    protected void onProgramCreated() {
        int count = textureResIds.size();
        textures = new int[count];
        samplerLocations = new int[count];
        GLES20.glGenTextures(count, textures, 0);
        for (int i = 0; i < count; i++) {
            // A sampler name the shader does not declare gives -1, and GL then ignores the
            // glUniform1i call for it.
            samplerLocations[i] = GLES20.glGetUniformLocation(programHandle, samplerNames.get(i));
            Bitmap ramp = BitmapFactory.decodeResource(App.getContext().getResources(), textureResIds.get(i));
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // If decoding fails, the texture has parameters but no image. The upload copies the
            // pixels to GL, so the bitmap is recycled right away.
            if (ramp != null) {
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, ramp, 0);
                ramp.recycle();
            }
        }
        initOffsets();
    }

    @Override
    protected void onPreDraw() {
        for (int i = 0; i < textures.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            // Image 0 goes on unit 1, image 1 on unit 2, and so on.
            GLES20.glUniform1i(samplerLocations[i], 1 + i);
        }
        // Leaves unit 0 active, as it was when the input texture was bound.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        applyOffsets();
    }

    @Override
    public void destroy() {
        if (textures.length > 0) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
            // An empty array makes a second destroy skip the delete.
            textures = new int[0];
        }
        super.destroy();
    }
}
