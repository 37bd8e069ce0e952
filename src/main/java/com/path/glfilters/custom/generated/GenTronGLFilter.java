/*
 * Sets up an edge-detection filter: it selects the edge shader and fills a buffer of nine 2D texel
 * offsets that applyOffsets uploads to the tc_offset uniform array. initOffsets must run before
 * applyOffsets, because applyOffsets only sends the buffer and location that initOffsets prepared.
 */
package com.path.glfilters.custom.generated;

import android.opengl.GLES20;

import com.path.base.R;
import com.path.glfilters.custom.BaseCustomGLFilter;

import java.nio.FloatBuffer;

public class GenTronGLFilter extends BaseCustomGLFilter {
    int offsetLocation;
    private FloatBuffer offsetBuffer;

    public GenTronGLFilter() {
        super(R.string.camera_filter_thegrid, R.drawable.filters_grid, "PTTronFilter");
    }

    @Override
    protected int getShaderResId() {
        return R.raw.edge_shader;
    }

    @Override
    protected void initOffsets() {
        offsetLocation = GLES20.glGetUniformLocation(programHandle,
                "tc_offset");
        if (offsetBuffer == null) {
            // The buffer holds nine x,y pairs. It is allocated once and overwritten in place on
            // later calls.
            offsetBuffer = FloatBuffer.allocate(3 * 3 * 2);
        }
        double dx = 1.0 / (double) imageWidth;
        double dy = 1.0 / (double) imageHeight;

        // Texel offsets of the 3x3 neighbourhood sampled by the edge shader
        for (int j = 0; j < 3; j++) {
            for (int i = 0; i < 3; i++) {
                // Pair (i, j) goes to slot i + 3j; x steps with j and y with i, each from -1 to +1
                // texel. For a 100x50 image, j=0, i=2 gives index 4 and offset (-0.01, +0.02).
                int index = (i + 3 * j) * 2;
                offsetBuffer.put(index, (float) (-1 * dx + (float) j * dx));
                offsetBuffer.put(index + 1, (float) (-1 * dy + (float) i * dy));
            }
        }
    }

    @Override
    protected void applyOffsets() {
        // Absolute put leaves the buffer position at 0, so all nine pairs are read from the start.
        GLES20.glUniform2fv(offsetLocation, 9, offsetBuffer);
    }

}
