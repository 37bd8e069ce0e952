/*
 * Configures the Holga filter. Label, thumbnail and identifier go to the base constructor, and
 * three textures (contrast, curves and lookup ramps) are bound to the samplers its fragment shader
 * reads.
 */
package com.path.glfilters.custom.generated;

import com.path.base.R;
import com.path.glfilters.custom.BaseCustomGLFilter;

public class GenHolgaGLFilter extends BaseCustomGLFilter {

    public GenHolgaGLFilter() {
        super(R.string.camera_filter_holga, R.drawable.filters_holga, "PTHolgaFilter");

        // Sampler names as shader_holga_fragment reads them.
        addTexture(R.raw.holga_contrast, "contrastRamp");
        addTexture(R.raw.holga_curves, "curvesRamp");
        addTexture(R.raw.holga_lookup, "lookupRamp");
    }

    @Override
    protected int getShaderResId() {
        return R.raw.shader_holga_fragment;
    }
}
