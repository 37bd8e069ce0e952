/*
 * Positive-button handler for the unsupported screen size dialog. It records in the user session
 * that the dialog stays hidden on later launches, sets the shared one-element flag, and then
 * starts the entry flow.
 */
package com.path.base.activities;

import android.content.DialogInterface;

class BaseEntryPointActivity$3 implements DialogInterface.OnClickListener {
    final BaseEntryPointActivity activity;
    final boolean[] confirmed;

    BaseEntryPointActivity$3(BaseEntryPointActivity activity, boolean[] confirmed) {
        this.activity = activity;
        this.confirmed = confirmed;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.userSession.setScreenErrorDialogHidden(true);
        this.confirmed[0] = true;
        this.activity.startEntryFlow();
    }
}
