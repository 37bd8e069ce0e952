/*
 * Contract: init binds to a program, apply uploads, getKey identifies it.
 */
package com.path.glfilters.helpers;

public interface UniformSetter {
    public void apply();

    public void init(int mProgram);

    public String getKey();
}
