/*
 * Configures the country filter. Label, thumbnail and identifier go to the base class, one overlay
 * texture is bound to the overlayMap sampler, and its fragment shader is named.
 */
package com.path.glfilters.custom.generated;

import com.path.base.R;
import com.path.glfilters.custom.BaseCustomGLFilter;

public class GenCountryGLFilter extends BaseCustomGLFilter {

    public GenCountryGLFilter() {
        super(R.string.camera_filter_country, R.drawable.filters_country, "PTCountryFilter");

        // Sampler names as shader_country_fragment reads them.
        addTexture(R.raw.country, "overlayMap");
    }

    @Override
    protected int getShaderResId() {
        return R.raw.shader_country_fragment;
    }
}
