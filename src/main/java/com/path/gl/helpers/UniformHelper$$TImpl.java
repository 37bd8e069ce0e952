/*
 * Method bodies for UniformHelper, each taking the helper as $receiver. init looks up the uniform
 * named by getKey in a GL program, release resets the stored location, and isValid tests it.
 */
package com.path.gl.helpers;

import android.opengl.GLES20;

import com.path.gl.GLEnv;

public final class UniformHelper$$TImpl {
    public static void init(UniformHelper $receiver, int program) {
        $receiver.setLocation(GLES20.glGetUniformLocation(program, $receiver.getKey()));
        // Any GL error from the lookup is checked at once, with the key in the message.
        GLEnv.checkGlError("find uniform location for: " + $receiver.getKey(), null);
    }

    public static void release(UniformHelper $receiver) {
        $receiver.setLocation(0);
    }

    public static boolean isValid(UniformHelper $receiver) {
        // glGetUniformLocation returns -1 when the name is not an active uniform, so any negative
        // location counts as invalid.
        return $receiver.getLocation() >= 0;
    }
}
