/*
 * Declares the anaglyph camera filter for the custom-filter base: its label, thumbnail and
 * identifier, and one fragment shader, with no lookup textures added.
 */
package com.path.glfilters.custom.generated;

import com.path.base.R;
import com.path.glfilters.custom.BaseCustomGLFilter;

public class GenAnaglyphGLFilter extends BaseCustomGLFilter {

    public GenAnaglyphGLFilter() {
        super(R.string.camera_filter_anaglyph, R.drawable.filters_3d, "PTAnaglyphFilter");
    }

    @Override
    protected int getShaderResId() {
        return R.raw.shader_anaglyph_fragment;
    }
}
