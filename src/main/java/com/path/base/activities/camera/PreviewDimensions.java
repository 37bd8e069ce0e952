package com.path.base.activities.camera;

import android.graphics.RectF;
import android.os.Parcel;

import java.io.Serializable;

/**
 * A container for information pertaining to the current state of the preview dimensions.
 */
public class PreviewDimensions implements Serializable {
    /**
     * All six sizes start at 0, so isValid() is false until every setter has been given positive
     * values.
     */
    private int inputWidth = 0;
    private int inputHeight = 0;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    private int screenWidth = 0;
    private int screenHeight = 0;

    public boolean isValid() {
        return screenWidth > 0 && screenHeight > 0 && inputWidth > 0 && inputHeight > 0 && surfaceWidth > 0 && surfaceHeight > 0;
    }

    public void setScreenSize(int screenWidth, int screenHeight) {
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
    }

    public void setInputSize(int inputWidth, int inputHeight) {
        this.inputHeight = inputHeight;
        this.inputWidth = inputWidth;
    }

    public void setSurfaceSize(int newSurfaceWidth, int newSurfaceHeight) {
        this.surfaceHeight = newSurfaceHeight;
        this.surfaceWidth = newSurfaceWidth;
    }

    public int getInputArea() {
        return inputWidth * inputHeight;
    }

    public float getScreenAspectRatio() {
        return aspectRatio(screenWidth, screenHeight);
    }

    public float getInputAspectRatio() {
        return aspectRatio(inputWidth, inputHeight);
    }

    public float getSurfaceAspectRatio() {
        return aspectRatio(surfaceWidth, surfaceHeight);
    }

    public static float aspectRatio(int width, int height) {
        // A height of zero or less yields 0 instead of dividing, so unset sizes give a ratio of 0
        // rather than Infinity or NaN.
        return height > 0 ? (float) width / (float) height : 0f;
    }

    /**
     * @return a rect of the coordinates of the preview data within the screen.
     */
    public RectF getPreviewRect(int rotation) {
        RectF retval = null;
        if (isValid()) {
            // Rotations of 0 and 180 use the surface and screen as given. Other rotations (90,
            // 270) swap their width and height, but never the input's.
            if (rotation % 180 == 0) {
                // problem: the surface has to be adjusted, in the direction of
                // the input, to ensure that we see exactly the input size.
                // After that, we transform it to the screen, and correct for
                // the screensize.
                float[] tempFit = fitScale(getSurfaceAspectRatio(), getInputAspectRatio(), 1f, 1f);
                // Example: surface ratio 1.0 and input ratio 2.0 give tempFit {0.5, 1}, so the
                // fitted ratio is 2.0 * 0.5 / 1 = 1.0. On a 1.0 screen the two ratios match, so
                // the result is (0.25, 0, 0.75, 1).
                retval = fitRect(getScreenAspectRatio(), getInputAspectRatio() * tempFit[0] / tempFit[1],
                        tempFit[0], tempFit[1], false);
            } else {
                float[] tempFit = fitScale(aspectRatio(surfaceHeight, surfaceWidth),
                        getInputAspectRatio(), 1f, 1f);
                retval = PreviewDimensions.fitRect(aspectRatio(screenHeight, screenWidth),
                        getInputAspectRatio() * tempFit[0] / tempFit[1], tempFit[0], tempFit[1], false);
            }
        }
        // Null whenever isValid() is false, so callers must check before use.
        return retval;
    }

    /**
     * Scales the given width and height so that one aspect ratio fits into the other,
     * and returns the result as a centered fractional rect.
     */
    public static RectF fitRect(float startingFractionBounds, float maxFittingBoundsfraction, float targetPreset,
                                float horizontalRatio, boolean isBottom) {
        float[] tempFit = fitScale(startingFractionBounds, maxFittingBoundsfraction, targetPreset, horizontalRatio);
        return centeredRect(tempFit[0], tempFit[1], isBottom);
    }

    /**
     * Returns {width, height} scaled so that a box of ratio maxFittingBoundsfraction fits inside
     * one of ratio startingFractionBounds. Only one of the two presets is ever shrunk.
     */
    public static float[] fitScale(float startingFractionBounds, float maxFittingBoundsfraction, float targetPreset,
                                   float horizontalRatio) {
        /*
         * we make the assumption here that if the aspect ratios are identical,
         * that we can just jump straight to an ideal condition
         */
        float[] targetScales;
        // Exact float equality: ratios that differ only by rounding still take the scaling
        // branches below.
        if (startingFractionBounds == maxFittingBoundsfraction)
            targetScales = new float[]{targetPreset, horizontalRatio};
        else {
            float predictedScaledWidth, predictedScaledHeight;
            // The bounds are wider than the content, so height is kept and width shrinks. Example:
            // 2.0 vs 1.0 with presets 1, 1 gives {0.5, 1}.
            if (startingFractionBounds > maxFittingBoundsfraction) {
                predictedScaledWidth = targetPreset;
                predictedScaledHeight = (horizontalRatio * maxFittingBoundsfraction / startingFractionBounds);
            } else {
                // The bounds are narrower than the content, so width is kept and height shrinks.
                // Example: 0.5 vs 1.0 with presets 1, 1 gives {1, 0.5}.
                predictedScaledWidth = (targetPreset * startingFractionBounds / maxFittingBoundsfraction);
                predictedScaledHeight = horizontalRatio;
            }
            targetScales = new float[]{predictedScaledWidth, predictedScaledHeight};
        }
        return targetScales;
    }

    /**
     * @param bottom whether or not this rect should start it's y position from the
     *               bottom.
     * @return an centered rect with given the dimensions specified.
     */
    private static RectF centeredRect(float width, float height, boolean bottom) {
        // Centres within the unit square. Example: width 0.5 gives left 0.25 and right 0.75.
        float xZero = (1f - width) / 2f;
        float yZero = (1f - height) / 2f;
        // With bottom set, top holds the larger y and bottom the smaller, so the rect is
        // vertically inverted.
        return bottom ? new RectF(xZero, 1f - yZero, 1f - xZero, yZero) : new RectF(xZero, yZero, 1f - xZero,
                1f - yZero);
    }

    public static void writeToParcel(Parcel out, PreviewDimensions in) {
        // Goes through Java serialization, so every field must stay serializable.
        out.writeSerializable(in);
    }

    public static PreviewDimensions readFromParcel(Parcel in) {
        return (PreviewDimensions) in.readSerializable();
    }
}
