/*
 * Configures the sepia filter with contrast and curves ramps bound by sampler name. Its label and
 * thumbnail resources are the oldtime ones, while the identifier and shader are sepia's.
 */
package com.path.glfilters.custom.generated;

import com.path.base.R;
import com.path.glfilters.custom.BaseCustomGLFilter;

public class GenSepiaGLFilter extends BaseCustomGLFilter {

    public GenSepiaGLFilter() {
        super(R.string.camera_filter_oldtime, R.drawable.filters_oldtime, "PTSepiaFilter");

        // Sampler names as shader_sepia_fragment reads them.
        addTexture(R.raw.sepia_contrast, "contrastRamp");
        addTexture(R.raw.sepia_curves, "curvesRamp");
    }

    @Override
    protected int getShaderResId() {
        return R.raw.shader_sepia_fragment;
    }
}
