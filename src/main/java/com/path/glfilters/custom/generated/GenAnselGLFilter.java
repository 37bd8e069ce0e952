/*
 * Configures the Ansel filter. The base constructor gets its label, thumbnail and identifier,
 * three ramp textures are bound to named samplers, and getShaderResId picks the fragment shader
 * that reads them.
 */
package com.path.glfilters.custom.generated;

import com.path.base.R;
import com.path.glfilters.custom.BaseCustomGLFilter;

public class GenAnselGLFilter extends BaseCustomGLFilter {

    public GenAnselGLFilter() {
        super(R.string.camera_filter_ansel, R.drawable.filters_ansel, "PTAnselFilter");

        // Sampler names as shader_ansel_fragment reads them.
        addTexture(R.raw.ansel_contrast, "contrastRamp");
        addTexture(R.raw.ansel_curves, "curvesRamp");
        addTexture(R.raw.ansel_silver, "silverRamp");
    }

    @Override
    protected int getShaderResId() {
        return R.raw.shader_ansel_fragment;
    }
}
