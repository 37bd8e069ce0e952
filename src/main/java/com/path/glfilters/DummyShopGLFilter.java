package com.path.glfilters;

import com.path.base.R;

/**
 * The shop entry in the filter list: selecting it opens the store instead of filtering, so it
 * draws the input unchanged.
 */
public class DummyShopGLFilter extends BaseRenderFilter {

    public DummyShopGLFilter() {
        super(R.string.camera_filter_store, R.drawable.filters_shop, null);
    }

    @Override
    protected String getFragmentShader() {
        return "precision mediump float;\n"
                + "varying vec2 v_texCoord;\n"
                + "uniform sampler2D s_texture;\n"
                + "void main() {\n"
                + "    gl_FragColor = texture2D(s_texture, v_texCoord);\n"
                + "}\n";
    }
}
