/*
 * Runnable scheduled by startEntryFlow. It calls handleLaunch only while the activity's helper
 * still reports it active, so a launch is skipped once the activity has gone away.
 */
package com.path.base.activities;

import com.path.base.util.BaseActivityHelper;

class BaseEntryPointActivity$2 implements Runnable {
    final BaseEntryPointActivity activity;

    BaseEntryPointActivity$2(BaseEntryPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(BaseActivityHelper.getHelper(this.activity).isActive()) {
            this.activity.handleLaunch();
        }
    }
}
