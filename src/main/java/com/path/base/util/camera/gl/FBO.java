/*
 * Wraps one GL framebuffer created through GLEnv and tracks two textures. The one set with
 * setInputTexture is attached as color attachment 0, so draws land in it, while the output texture
 * is only stored. swapTextures exchanges the two and reattaches, giving a ping-pong between filter
 * passes. Each attach binds the framebuffer, checks completeness and clears it, reporting any
 * failure as false; release deletes the framebuffer and both textures.
 */
package com.path.base.util.camera.gl;

import android.opengl.GLES20;

import com.path.common.util.Ln;

public class FBO {
    private Texture outputTexture;
    private Texture inputTexture;
    private int framebufferId;

    public FBO() {
        framebufferId = GLEnv.createFramebuffer();
    }

    public boolean isBound() {
        // This binds rather than just queries; the return value is GLEnv's result of binding.
        return GLEnv.bindFramebuffer(framebufferId);
    }

    public boolean unbind() {
        return GLEnv.unbindFramebuffer();
    }

    private boolean clearFramebuffer() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        return !GLEnv.checkGlError(true, "Clear color");
    }

    public boolean isComplete() {
        boolean result = false;
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            Ln.e("SURFACE INIT gl chek frame buffer status: %s, is complete: %s",
                      status, status == GLES20.GL_FRAMEBUFFER_COMPLETE);
        } else {
            result = true;
        }
        return result;
    }

    public boolean setOutputTexture(Texture texture) {
        outputTexture = texture;
        return true;
    }

    public boolean setInputTexture(Texture texture) {
        inputTexture = texture;
        return attachTexture(inputTexture);
    }

    private boolean attachTexture(Texture texture) {
        // result stays false if binding or the completeness check fails, and the clear happens
        // only on a complete framebuffer.
        boolean result = isBound();
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                                      texture.getType(), texture.getName(), 0);

        GLEnv.checkGlError(true, "Attach texture");

        result = result && isComplete();

        if (result) {
            result = clearFramebuffer();
        }
        return result;
    }

    public Texture getOutputTexture() {
        return outputTexture;
    }

    public boolean swapTextures() {
        // The old output becomes the attached target, and the old target becomes the output.
        Texture tmp = outputTexture;
        setOutputTexture(inputTexture);
        return setInputTexture(tmp);
    }

    public void release() {
        // framebufferId is set to zero so that a second release does not delete it again.
        if(framebufferId > 0) {
            GLEnv.deleteFramebuffer(framebufferId);
            framebufferId = 0;
        }
        if(inputTexture != null) {
            inputTexture.delete();
        }
        if(outputTexture != null) {
            outputTexture.delete();
        }
    }
}
