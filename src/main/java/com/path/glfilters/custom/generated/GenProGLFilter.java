/*
 * Configures the pro filter. It binds a single texture to the "ramp" sampler and uses
 * shader_ramp_fragment, a shader not named after this filter, with its own label, thumbnail and
 * identifier.
 */
package com.path.glfilters.custom.generated;

import com.path.base.R;
import com.path.glfilters.custom.BaseCustomGLFilter;

public class GenProGLFilter extends BaseCustomGLFilter {

    public GenProGLFilter() {
        super(R.string.camera_filter_pro, R.drawable.filters_pro, "PTProFilter");

        // Sampler names as shader_ramp_fragment reads them.
        addTexture(R.raw.pro, "ramp");
    }

    @Override
    protected int getShaderResId() {
        return R.raw.shader_ramp_fragment;
    }
}
