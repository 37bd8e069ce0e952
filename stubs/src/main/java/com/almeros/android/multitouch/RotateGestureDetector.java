// Small working replacement for com.almeros.android.multitouch.RotateGestureDetector (android-gesture-detectors),
// which no registry here serves as a jar. Reports how far the line between the first two pointers turns.
package com.almeros.android.multitouch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The context goes unused here, so this stub applies no edge-slop check, unlike the library's
 * detector, which reads the edge slop from the context and ignores touches near the screen edges.
 */
public class RotateGestureDetector {
    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);

        boolean onRotateBegin(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    private final OnRotateGestureListener listener;
    private boolean inProgress;
    private double lastAngle;
    private float delta;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastAngle = angle(event);
                    delta = 0;
                    inProgress = listener.onRotateBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    double current = angle(event);
                    delta = (float) normalize(lastAngle - current);
                    if (listener.onRotate(this)) {
                        lastAngle = current;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    listener.onRotateEnd(this);
                }
                inProgress = false;
                delta = 0;
                break;
        }
        return true;
    }

    private static double angle(MotionEvent event) {
        return Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    private static double normalize(double degrees) {
        while (degrees > 180) degrees -= 360;
        while (degrees < -180) degrees += 360;
        return degrees;
    }

    /** Degrees turned since the last accepted event, counter-clockwise positive. */
    public float getRotationDegreesDelta() {
        return delta;
    }
}
