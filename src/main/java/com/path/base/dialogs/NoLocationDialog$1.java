/*
 * Positive-button listener that only records that the user asked for location settings;
 * NoLocationDialog$2 reads this flag on dismiss.
 */
package com.path.base.dialogs;

import android.content.DialogInterface;

class NoLocationDialog$1
        implements DialogInterface.OnClickListener {

    final NoLocationDialog noLocationDialog;

    NoLocationDialog$1(NoLocationDialog owner) {
        this.noLocationDialog = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        noLocationDialog.settingsRequested = true;
    }
}
