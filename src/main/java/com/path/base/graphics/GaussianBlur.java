package com.path.base.graphics;

import android.graphics.Bitmap;

/**
 * Gaussian blur of a region of a mutable bitmap, in two passes (rows, then columns). Pixels
 * outside the region count as copies of its nearest edge pixel.
 */
public class GaussianBlur {
    private final float[] kernel;
    private final int radius;
    private final int[] pixels;
    private final int[] buffer;

    /**
     * @param width  the widest region that will be blurred
     * @param height the tallest region that will be blurred
     */
    public GaussianBlur(int radius, int width, int height) {
        this.radius = Math.max(1, radius);
        this.pixels = new int[width * height];
        this.buffer = new int[width * height];
        kernel = new float[this.radius * 2 + 1];
        float sigma = this.radius / 3f + 0.5f;
        float sum = 0;
        for (int i = -this.radius; i <= this.radius; i++) {
            kernel[i + this.radius] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += kernel[i + this.radius];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
    }

    public void apply(Bitmap bitmap, int x, int y, int width, int height) {
        bitmap.getPixels(pixels, 0, width, x, y, width, height);
        pass(pixels, buffer, width, height, 1, width);
        pass(buffer, pixels, height, width, width, 1);
        bitmap.setPixels(pixels, 0, width, x, y, width, height);
    }

    /**
     * Blurs {@code lines} lines of {@code length} pixels each; {@code step} is the distance
     * between neighbours on a line and {@code lineStep} between the starts of two lines.
     */
    private void pass(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                float a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int pixel = in[start + Math.min(length - 1, Math.max(0, i + k)) * step];
                    float weight = kernel[k + radius];
                    a += weight * (pixel >>> 24);
                    r += weight * ((pixel >> 16) & 0xff);
                    g += weight * ((pixel >> 8) & 0xff);
                    b += weight * (pixel & 0xff);
                }
                out[start + i * step] = (Math.round(a) << 24) | (Math.round(r) << 16) | (Math.round(g) << 8) | Math.round(b);
            }
        }
    }
}
