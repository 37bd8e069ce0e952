/*
 * Frameless, transparent dialog fragment that can switch the activity to sensor-driven rotation
 * and later restore the orientation the activity had requested at attach time. onAttach records
 * that requested orientation and the current screen orientation. lockOrientation and
 * restoreOrientation compare against these two values. A back press restores the orientation and
 * returns true.
 */
package com.path.base.fragments;

import com.path.base.R;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;

import com.path.base.util.BaseViewUtils;

public abstract class FakeDialogFragment extends BaseDialogFragment {

    private int originalOrientation;
    private int initialScreenOrientation;
    private boolean orientationRestored = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.originalOrientation = activity.getRequestedOrientation();
        this.initialScreenOrientation = BaseViewUtils.getScreenOrientation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Theme_Path_Transparent_NoAnim);
    }

    protected boolean isAutoRotateEnabled() {
        // With no context, auto-rotate counts as on; otherwise the system accelerometer-rotation
        // setting is read, and a missing value counts as off.
        return null == getContext() || Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    @Override
    public boolean onBackPressed() {
        restoreOrientation();
        return true;
    }

    protected void lockOrientation(){
        // Sensor rotation is requested only when auto-rotate is on and the activity did not
        // already request it.
        if(isAutoRotateEnabled() && originalOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    protected boolean restoreOrientation() {
        // The result reports whether the screen orientation changed since attach, for example true
        // for portrait at attach and landscape now; the call also sets the flag that isFinishing
        // returns.
        boolean shouldRestoreScreenOrientation = initialScreenOrientation != BaseViewUtils.getScreenOrientation();
        orientationRestored = true;
        // The original request is put back only when auto-rotate is on and the current request
        // differs from it.
        if(isAutoRotateEnabled() && getActivity().getRequestedOrientation() != originalOrientation){
            getActivity().setRequestedOrientation(originalOrientation);
        }

        return shouldRestoreScreenOrientation;
    }

    // true once restoreOrientation() has been called
    public boolean isFinishing(){
        return orientationRestored;
    }
}
