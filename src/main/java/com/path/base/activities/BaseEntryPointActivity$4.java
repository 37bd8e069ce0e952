/*
 * Dismiss listener for the same dialog. It finishes the activity unless the positive button has
 * already set the shared flag, so closing the dialog any other way ends the launch.
 */
package com.path.base.activities;

import android.content.DialogInterface;

class BaseEntryPointActivity$4 implements DialogInterface.OnDismissListener {
    final BaseEntryPointActivity activity;
    final boolean[] confirmed;

    BaseEntryPointActivity$4(BaseEntryPointActivity activity, boolean[] confirmed) {
        this.activity = activity;
        this.confirmed = confirmed;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(!this.confirmed[0]) {
            this.activity.finish();
        }

    }
}
