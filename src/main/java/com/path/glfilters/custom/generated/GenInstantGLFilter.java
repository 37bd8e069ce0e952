/*
 * Configures the instant filter. The base constructor gets its label, thumbnail and identifier,
 * and contrast and curves ramps plus an overlay map are bound under the sampler names its fragment
 * shader reads.
 */
package com.path.glfilters.custom.generated;

import com.path.base.R;
import com.path.glfilters.custom.BaseCustomGLFilter;

public class GenInstantGLFilter extends BaseCustomGLFilter {

    public GenInstantGLFilter() {
        super(R.string.camera_filter_instant, R.drawable.filters_instant, "PTInstantFilter");

        // Sampler names as shader_instant_fragment reads them.
        addTexture(R.raw.instant_contrast, "contrastRamp");
        addTexture(R.raw.instant_curves, "curvesRamp");
        addTexture(R.raw.instant, "overlayMap");
    }

    @Override
    protected int getShaderResId() {
        return R.raw.shader_instant_fragment;
    }
}
