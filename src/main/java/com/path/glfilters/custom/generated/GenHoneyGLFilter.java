/*
 * Configures the honey filter with contrast and curves ramps bound by sampler name. Its label and
 * thumbnail resources are the sol ones, while the identifier and shader are honey's.
 */
package com.path.glfilters.custom.generated;

import com.path.base.R;
import com.path.glfilters.custom.BaseCustomGLFilter;

public class GenHoneyGLFilter extends BaseCustomGLFilter {

    public GenHoneyGLFilter() {
        super(R.string.camera_filter_sol, R.drawable.filters_sol, "PTHoneyFilter");

        // Sampler names as shader_honey_fragment reads them.
        addTexture(R.raw.honey_contrast, "contrastRamp");
        addTexture(R.raw.honey_curves, "curvesRamp");
    }

    @Override
    protected int getShaderResId() {
        return R.raw.shader_honey_fragment;
    }
}
