/*
 * Starts automatic layout transitions on a root ViewGroup and reports whether one is running.
 * Every transition gets the shared wrapper's one platform listener, so isTransitionRunning
 * reflects the latest callback from any transition. A caller's listener becomes that wrapper's
 * delegate.
 */
package com.path.base.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;

import com.path.common.util.ApiVersions;

public class TransitionHelper {
    static final boolean transitionsSupported = ApiVersions.aboveEq(Build.VERSION_CODES.KITKAT);
    private static final TransitionHelper$LocalTransitionListenerWrapper sharedListenerWrapper = new TransitionHelper$LocalTransitionListenerWrapper();

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void beginTransition(View rootView) {
        TransitionHelper.beginTransition(rootView, null);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void beginTransition(View rootView, TransitionHelper$TransitionListenerWrapper listener) {
        // Below KitKat, or when rootView is not a ViewGroup, nothing happens and no listener is
        // called.
        if (TransitionHelper.transitionsSupported && rootView instanceof ViewGroup) {
            AutoTransition autoTransition = new AutoTransition();
            // A null listener leaves the delegate as is, so one set for an unfinished earlier
            // transition also receives this transition's callbacks.
            if (listener != null) {
                sharedListenerWrapper.setDelegate(listener);
            }
            autoTransition.addListener(sharedListenerWrapper.getPlatformListener());
            TransitionManager.beginDelayedTransition((ViewGroup)rootView, autoTransition);
        }
    }

    public static boolean isTransitionRunning() {
        return sharedListenerWrapper.isRunning();
    }
}
