/*
 * Configures the haze filter with contrast and curves ramps bound by sampler name. Its label
 * resource is the woodstock string, while the thumbnail, identifier and shader are haze's.
 */
package com.path.glfilters.custom.generated;

import com.path.base.R;
import com.path.glfilters.custom.BaseCustomGLFilter;

public class GenHazeGLFilter extends BaseCustomGLFilter {

    public GenHazeGLFilter() {
        super(R.string.camera_filter_woodstock, R.drawable.filters_haze, "PTHazeFilter");

        // Sampler names as shader_haze_fragment reads them.
        addTexture(R.raw.haze_contrast, "contrastRamp");
        addTexture(R.raw.haze_curves, "curvesRamp");
    }

    @Override
    protected int getShaderResId() {
        return R.raw.shader_haze_fragment;
    }
}
