package com.path.base.activities.store;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners how far the device is turned from upright, in degrees (-180..180, clockwise
 * positive), so the store's hanging items can swing with gravity.
 */
public class StoreOrientationListener extends OrientationEventListener {
    public interface Listener {
        void onOrientationChanged(int orientation);
    }

    private final List<WeakReference<Listener>> listeners = new CopyOnWriteArrayList<WeakReference<Listener>>();

    public StoreOrientationListener(Context context) {
        super(context, SensorManager.SENSOR_DELAY_UI);
    }

    public void addListener(Listener listener) {
        listeners.add(new WeakReference<Listener>(listener));
    }

    /**
     * The angle as seen with the device turned by orientation degrees, kept within -180..180.
     */
    public static double applyOrientation(double angle, int orientation) {
        double result = (angle + orientation) % 360;
        if (result > 180) {
            result -= 360;
        } else if (result < -180) {
            result += 360;
        }
        return result;
    }

    /**
     * Flat devices report ORIENTATION_UNKNOWN and leave the last value in place.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        int fromUpright = orientation > 180 ? orientation - 360 : orientation;
        for (WeakReference<Listener> reference : listeners) {
            Listener listener = reference.get();
            if (listener == null) {
                listeners.remove(reference);
            } else {
                listener.onOrientationChanged(fromUpright);
            }
        }
    }
}
