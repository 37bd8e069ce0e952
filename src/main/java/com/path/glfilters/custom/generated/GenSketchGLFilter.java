/*
 * Configures the sketch filter. Label, thumbnail and identifier go to the base class, a single
 * curves ramp is bound to the curvesRamp sampler, and the sketch fragment shader is named.
 */
package com.path.glfilters.custom.generated;

import com.path.base.R;
import com.path.glfilters.custom.BaseCustomGLFilter;

public class GenSketchGLFilter extends BaseCustomGLFilter {

    public GenSketchGLFilter() {
        super(R.string.camera_filter_sketch, R.drawable.filters_sketch, "PTSketchFilter");

        // Sampler names as shader_sketch_fragment reads them.
        addTexture(R.raw.sketch_curves, "curvesRamp");
    }

    @Override
    protected int getShaderResId() {
        return R.raw.shader_sketch_fragment;
    }
}
