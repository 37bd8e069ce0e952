/*
 * Draws with the base Shader's default asset shaders and uniforms, unchanged.
 */
package com.path.gl.shaders

import android.content.Context

class NormalizeShader(appContext: Context) : Shader(appContext)
