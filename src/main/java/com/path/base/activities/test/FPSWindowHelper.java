/*
 * Attaches an FPSWindow to an activity. The constructor registers this object for the activity's
 * lifecycle callbacks and shows the window at once, and onStart shows it again. onStop and
 * onDestroy both kill the window and unregister the callback, so each helper serves one start
 * cycle.
 */
package com.path.base.activities.test;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.path.base.util.BaseActivityHelper;
import com.path.base.util.BaseActivityHelper$SimpleActivityLifecycleCallback;
import com.path.common.util.ApiVersions;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FPSWindowHelper extends BaseActivityHelper$SimpleActivityLifecycleCallback {
    @Override
    public void onStart() {
        fpsWindow.show();
    }

    @Override
    public void onStop() {
        onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fpsWindow.kill();
        BaseActivityHelper.getHelper(activity).removeLifecycleCallback(this);
    }

    private FPSWindow fpsWindow;
    Activity activity;

    /**
     * FPSWindow counts frames with Choreographer, which exists from Jelly Bean on.
     */
    public static boolean isSupported() {
        return ApiVersions.aboveEq(Build.VERSION_CODES.JELLY_BEAN);
    }

    public FPSWindowHelper(Activity activity) {
        this.activity = activity;
        BaseActivityHelper.getHelper(activity).addLifecycleCallback(this);
        fpsWindow = new FPSWindow(activity);
        fpsWindow.show();
    }
}
