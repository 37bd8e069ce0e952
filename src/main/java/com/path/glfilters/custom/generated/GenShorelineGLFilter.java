/*
 * Configures the shoreline filter. The base constructor gets its label, thumbnail and identifier,
 * contrast and curves ramps are registered under their sampler names, and the shoreline fragment
 * shader is returned.
 */
package com.path.glfilters.custom.generated;

import com.path.base.R;
import com.path.glfilters.custom.BaseCustomGLFilter;

public class GenShorelineGLFilter extends BaseCustomGLFilter {

    public GenShorelineGLFilter() {
        super(R.string.camera_filter_shoreline, R.drawable.filters_shoreline, "PTShorelineFilter");

        // Sampler names as shader_shoreline_fragment reads them.
        addTexture(R.raw.shoreline_contrast, "contrastRamp");
        addTexture(R.raw.shoreline_curves, "curvesRamp");
    }

    @Override
    protected int getShaderResId() {
        return R.raw.shader_shoreline_fragment;
    }
}
