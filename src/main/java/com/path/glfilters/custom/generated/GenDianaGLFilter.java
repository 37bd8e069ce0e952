/*
 * Configures the Diana filter. Label, thumbnail and identifier go to the base class, and contrast
 * and curves ramps plus an overlay map are bound to the samplers the shader reads.
 */
package com.path.glfilters.custom.generated;

import com.path.base.R;
import com.path.glfilters.custom.BaseCustomGLFilter;

public class GenDianaGLFilter extends BaseCustomGLFilter {

    public GenDianaGLFilter() {
        super(R.string.camera_filter_diana, R.drawable.filters_diana, "PTDianaFilter");

        // Sampler names as shader_diana_fragment reads them.
        addTexture(R.raw.diana_contrast, "contrastRamp");
        addTexture(R.raw.diana_curves, "curvesRamp");
        addTexture(R.raw.diana, "overlayMap");
    }

    @Override
    protected int getShaderResId() {
        return R.raw.shader_diana_fragment;
    }
}
