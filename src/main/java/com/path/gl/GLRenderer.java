/*
 * Renderer contract: init and render each receive a GLEnv, while dispose takes no arguments.
 */
package com.path.gl;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public interface GLRenderer {
    KClass $kotlinClass = Reflection.getOrCreateKotlinClass(GLRenderer.class);

    void init(GLEnv env);

    void render(GLEnv env);

    void dispose();
}
