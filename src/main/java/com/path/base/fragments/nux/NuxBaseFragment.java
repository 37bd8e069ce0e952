/*
 * Base for full-screen NUX fragments. Unlike the card base, navigateTo marks the fragment to stay
 * in the background and calls the flow controller at once. It gives subclasses the injected
 * controller and analytics reporter, and defines bundle key names for them.
 */
package com.path.base.fragments.nux;

import android.app.Activity;
import android.os.Bundle;

import com.path.base.activities.nux.NuxBaseActivity;
import com.path.base.controllers.NuxFlowController;
import com.path.base.fragments.BaseFragment;
import com.path.base.util.AnalyticsReporter;

import javax.inject.Inject;

public abstract class NuxBaseFragment
    extends BaseFragment
    implements NuxFlowElement
{
    @Inject protected NuxFlowController flowController;
    @Inject protected AnalyticsReporter analyticsReporter;

    /**
     * Set through setKeepInBackground; navigateTo always sets it to true before handing off to the
     * controller.
     */
    private boolean keepInBackground;

    protected AnalyticsReporter getAnalyticsReporter() {
        return analyticsReporter;
    }

    protected NuxFlowController getFlowController() {
        return flowController;
    }

    @Override public boolean isActivityActive() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    @Override public NuxBaseActivity getNuxActivity() {
        Activity activity = getActivity();
        // getActivity() returning null also fails this check, so a detached fragment throws.
        if(!(activity instanceof NuxBaseActivity))
            throw new UnsupportedOperationException("invalid type of activity used with a Nux card");
        return (NuxBaseActivity)activity;
    }

    @Override public void setKeepInBackground(boolean keepInBackground) {
        this.keepInBackground = keepInBackground;
    }

    @Override public void navigateTo(int targerState, Bundle args) {
        setKeepInBackground(true);
        getFlowController().handleAction(this, targerState, args);
    }

    /**
     * Back is not consumed unless a screen handles it.
     */
    @Override public boolean handleBack() {
        return false;
    }

    @Override public void onCloseRequested() {
        // Close maps to state 7 with no arguments, matching the card base.
        navigateTo(7, null);
    }

    /**
     * Bundle keys for subclasses; the alert card writes its state under the same literal
     * "NUX_STATE".
     */
    protected static final String NUX_STATE = "NUX_STATE";
    protected static final String KEEP_IN_BG = "KEEP_IN_BG";
    protected static final String LOGO_ID_KEY = "LOGO_ID_KEY";
    protected static final String APP_NAME_KEY = "APP_NAME_KEY";

}
