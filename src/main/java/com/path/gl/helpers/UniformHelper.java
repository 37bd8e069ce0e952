/*
 * Contract for a named shader uniform that records its location in a GL program and can be rebound
 * or released. UniformHelper$$TImpl gives init, release and isValid bodies built on getKey,
 * getLocation and setLocation.
 */
package com.path.gl.helpers;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public interface UniformHelper {
    KClass $kotlinClass = Reflection.getOrCreateKotlinClass(UniformHelper.class);

    void init(int program);

    void rebind();

    void release();

    String getKey();

    int getLocation();

    void setLocation(int location);

    boolean isValid();
}
