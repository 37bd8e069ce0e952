/*
 * Configures the dawn filter. The base constructor gets its label, thumbnail and identifier,
 * contrast and curves ramps are registered under their sampler names, and getShaderResId names the
 * shader.
 */
package com.path.glfilters.custom.generated;

import com.path.base.R;
import com.path.glfilters.custom.BaseCustomGLFilter;

public class GenDawnGLFilter extends BaseCustomGLFilter {

    public GenDawnGLFilter() {
        super(R.string.camera_filter_dawn, R.drawable.filters_dawn, "PTDawnFilter");

        // Sampler names as shader_dawn_fragment reads them.
        addTexture(R.raw.dawn_contrast, "contrastRamp");
        addTexture(R.raw.dawn_curves, "curvesRamp");
    }

    @Override
    protected int getShaderResId() {
        return R.raw.shader_dawn_fragment;
    }
}
