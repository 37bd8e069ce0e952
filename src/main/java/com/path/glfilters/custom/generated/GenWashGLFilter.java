/*
 * Defines the wash filter: the wash fragment shader plus three lookup textures, registered as
 * contrastRamp, curvesRamp and boostRamp, in that order.
 */
package com.path.glfilters.custom.generated;

import com.path.base.R;
import com.path.glfilters.custom.BaseCustomGLFilter;

public class GenWashGLFilter extends BaseCustomGLFilter {

    public GenWashGLFilter() {
        super(R.string.camera_filter_wash, R.drawable.filters_wash, "PTWashFilter");

        addTexture(R.raw.wash_contrast, "contrastRamp");
        addTexture(R.raw.wash_curves, "curvesRamp");
        addTexture(R.raw.wash_boost, "boostRamp");
    }

    @Override
    protected int getShaderResId() {
        return R.raw.shader_wash_fragment;
    }
}
