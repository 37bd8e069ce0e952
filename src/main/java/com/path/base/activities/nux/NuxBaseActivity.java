/*
 * Base for the NUX screens: holds the injected flow controller and the NUX session, supplies the
 * shared layout and fragment container ids, and calls initNuxSession on the flow controller
 * whenever the activity stops. Subclasses provide getDefaultState.
 */
package com.path.base.activities.nux;

import com.path.base.R;
import android.content.Intent;

import com.path.base.activities.BaseActivity;
import com.path.base.activities.support.NuxSession;
import com.path.base.controllers.NuxFlowController;

import javax.inject.Inject;

public abstract class NuxBaseActivity extends BaseActivity {

    protected NuxSession nuxSession;

    @Inject
    protected NuxFlowController flowController;

    public NuxFlowController getFlowController() {
        return flowController;
    }

    public NuxSession getNuxSession() {
        return nuxSession;
    }

    public abstract int getDefaultState();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, including when another activity covers this one, not only when
        // finishing.
        getFlowController().initNuxSession();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations removes the transition when this screen closes.
        overridePendingTransition(0, 0);
    }

    /**
     * Only stored here; set and read through the two accessors below.
     */
    boolean darkRedCardBackground = false;

    protected boolean isBackEnabled() {
        return true;
    }

    public void setDarkRedCardBackGround(boolean darkRedCardBackground) {
        this.darkRedCardBackground = darkRedCardBackground;
    }

    public boolean isDarkRedCardBackGround() {
        return darkRedCardBackground;
    }

    public int getContentViewContainerId() {
        return R.layout.nux_basic_screen;
    }

    public int getFragmentContainerId() {
        return R.id.nux_basic_container;
    }
}
