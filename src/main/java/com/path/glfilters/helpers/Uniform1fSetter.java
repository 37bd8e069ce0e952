/*
 * Holds one named float uniform; int and double values are narrowed to float when constructed.
 * init resolves the uniform's location in a linked program, and apply then uploads the stored
 * value, so init must come first.
 */
package com.path.glfilters.helpers;

import android.opengl.GLES20;

public class Uniform1fSetter implements UniformSetter {

    private String uniformName;
    private float value;
    private int location;

    public Uniform1fSetter(String uniformName, float value) {
        this.uniformName = uniformName;
        this.value = value;
    }

    public Uniform1fSetter(String uniformName, int value) {
        this(uniformName, (float) value);
    }

    public Uniform1fSetter(String uniformName, double value) {
        this(uniformName, (float) value);
    }

    @Override
    public void apply() {
        // glGetUniformLocation returns -1 when the program has no active uniform by that name, so
        // the upload is skipped.
        if (location >= 0) {
            GLES20.glUniform1f(location, value);
        }
    }

    @Override
    public void init(int mProgram) {
        location = GLES20.glGetUniformLocation(mProgram, uniformName);
    }

    @Override
    public String getKey() {
        return uniformName;
    }
}
