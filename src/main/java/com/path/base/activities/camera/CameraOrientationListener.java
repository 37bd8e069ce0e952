/*
 * Turns raw device-orientation readings into 0, 90, 180 or 270, with hysteresis, and reports each
 * change as an old and new value. The listener is held only through a WeakReference, so a
 * collected listener simply gets no more calls.
 */
package com.path.base.activities.camera;

import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.path.base.App;

import java.lang.ref.WeakReference;

public class CameraOrientationListener extends OrientationEventListener {
    private WeakReference<CameraOrientationListener$Listener> listenerRef;
    
    public CameraOrientationListener(CameraOrientationListener$Listener myListener) {
        super(App.getContext(), SensorManager.SENSOR_DELAY_UI);
        listenerRef = new WeakReference<CameraOrientationListener$Listener>(myListener);
    }

    private int lastOrientation = 0;
    
    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) return;

        // Snaps the reading to the nearest quarter turn, with 45 going down: 100 gives 90, 30
        // gives 0, 46 gives 90 and 350 gives 0.
        int newOrientation = (int) Math.ceil((orientation-45)/90D) % 4 * 90;
        // A value on the same axis, or the opposite one, passes at once. A neighbouring quarter
        // passes only when the raw difference, taken mod 180, reaches 60: from 0, a reading of 50
        // is ignored and 65 switches to 90.
        if ((newOrientation + lastOrientation) % 180 == 0
                || Math.abs(orientation - lastOrientation) % 180 >= 60) {
            if (newOrientation != lastOrientation) {
                int oldOrientation = lastOrientation;
                lastOrientation = newOrientation;
                notifyOrientationChanged(oldOrientation, newOrientation);
            }
        }
        
    }

    /**
     * Notifies the listener of an orientation change
     */
    private void notifyOrientationChanged(int oldOrientation, int newOrientation) {
        CameraOrientationListener$Listener l = listenerRef.get();
        if (l != null) {
            l.onOrientationChange(oldOrientation, newOrientation);
        }
    }

}
