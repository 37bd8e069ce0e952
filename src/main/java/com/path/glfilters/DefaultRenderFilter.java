/*
 * Passes the input through unchanged and narrows it to a crop rect. It does this by rescaling the
 * quad's texture coordinates in place, after the base class has rotated and flipped them.
 */
package com.path.glfilters;

import android.graphics.RectF;

import com.path.base.R;

/**
 * No effect: draws the input as it is, limited to the crop rect (in texture coordinates, 0 to 1)
 * when one is set.
 */
public class DefaultRenderFilter extends BaseRenderFilter {
    private RectF cropRect;

    public DefaultRenderFilter() {
        super(R.string.camera_filter_default, R.drawable.filters_original, null);
    }

    public void setCropRect(RectF cropRect) {
        this.cropRect = cropRect;
        updateTexCoords();
    }

    @Override
    protected void updateTexCoords() {
        // The base constructor runs this before cropRect is assigned, so cropRect is null then and
        // only rotation and flips apply.
        super.updateTexCoords();
        if (cropRect == null) {
            return;
        }
        for (int i = 0; i < 8; i += 2) {
            float x = texCoordBuffer.get(i);
            float y = texCoordBuffer.get(i + 1);
            // Maps 0..1 into the rect: with left 0.25 and width 0.5, x 0 becomes 0.25 and x 1
            // becomes 0.75.
            texCoordBuffer.put(i, cropRect.left + x * cropRect.width());
            texCoordBuffer.put(i + 1, cropRect.top + y * cropRect.height());
        }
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
