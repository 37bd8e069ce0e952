/*
 * Configures the eve filter with contrast and curves ramps bound by sampler name. Its label and
 * thumbnail resources are the luna ones, while the identifier and shader are eve's.
 */
package com.path.glfilters.custom.generated;

import com.path.base.R;
import com.path.glfilters.custom.BaseCustomGLFilter;

public class GenEveGLFilter extends BaseCustomGLFilter {

    public GenEveGLFilter() {
        super(R.string.camera_filter_luna, R.drawable.filters_luna, "PTEveFilter");

        // Sampler names as shader_eve_fragment reads them.
        addTexture(R.raw.eve_contrast, "contrastRamp");
        addTexture(R.raw.eve_curves, "curvesRamp");
    }

    @Override
    protected int getShaderResId() {
        return R.raw.shader_eve_fragment;
    }
}
