/*
 * Configures the koda filter with contrast and curves ramps bound by sampler name. Its label and
 * thumbnail resources are the vintage ones, while the identifier and shader are koda's.
 */
package com.path.glfilters.custom.generated;

import com.path.base.R;
import com.path.glfilters.custom.BaseCustomGLFilter;

public class GenKodaGLFilter extends BaseCustomGLFilter {

    public GenKodaGLFilter() {
        super(R.string.camera_filter_vintage, R.drawable.filters_vintage, "PTKodaFilter");

        // Sampler names as shader_koda_fragment reads them.
        addTexture(R.raw.koda_contrast, "contrastRamp");
        addTexture(R.raw.koda_curves, "curvesRamp");
    }

    @Override
    protected int getShaderResId() {
        return R.raw.shader_koda_fragment;
    }
}
