/*
 * Defines the vivid filter: the vibe fragment shader plus two lookup textures, registered under
 * the names contrastRamp and curvesRamp.
 */
package com.path.glfilters.custom.generated;

import com.path.base.R;
import com.path.glfilters.custom.BaseCustomGLFilter;

public class GenVibeGLFilter extends BaseCustomGLFilter {

    public GenVibeGLFilter() {
        super(R.string.camera_filter_vivid, R.drawable.filters_vivid, "PTVibeFilter");

        addTexture(R.raw.vibe_contrast, "contrastRamp");
        addTexture(R.raw.vibe_curves, "curvesRamp");
    }

    @Override
    protected int getShaderResId() {
        return R.raw.shader_vibe_fragment;
    }
}
