/*
 * Configures the overcast filter. Label, thumbnail and identifier go to the base class, contrast
 * and curves ramps are registered under their sampler names, and getShaderResId returns the
 * overcast fragment shader.
 */
package com.path.glfilters.custom.generated;

import com.path.base.R;
import com.path.glfilters.custom.BaseCustomGLFilter;

public class GenOvercastGLFilter extends BaseCustomGLFilter {

    public GenOvercastGLFilter() {
        super(R.string.camera_filter_overcast, R.drawable.filters_overcast, "PTOvercastFilter");

        // Sampler names as shader_overcast_fragment reads them.
        addTexture(R.raw.overcast_contrast, "contrastRamp");
        addTexture(R.raw.overcast_curves, "curvesRamp");
    }

    @Override
    protected int getShaderResId() {
        return R.raw.shader_overcast_fragment;
    }
}
