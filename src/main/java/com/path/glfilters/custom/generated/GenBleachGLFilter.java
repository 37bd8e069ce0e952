/*
 * Configures the bleach filter. Label, thumbnail and identifier go to the base constructor, two
 * ramp textures are registered under their sampler names, and the matching fragment shader is
 * named.
 */
package com.path.glfilters.custom.generated;

import com.path.base.R;
import com.path.glfilters.custom.BaseCustomGLFilter;

public class GenBleachGLFilter extends BaseCustomGLFilter {

    public GenBleachGLFilter() {
        super(R.string.camera_filter_bleach, R.drawable.filters_bleach, "PTBleachFilter");

        // Sampler names as shader_bleach_fragment reads them.
        addTexture(R.raw.bleach_curves, "curvesRamp");
        addTexture(R.raw.bleach_boost, "boostRamp");
    }

    @Override
    protected int getShaderResId() {
        return R.raw.shader_bleach_fragment;
    }
}
