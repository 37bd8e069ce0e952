/*
 * Dismiss listener that reports the outcome once. If settings were requested it calls
 * onReturnedFromSettings, otherwise onDismissedWithoutSettings, and it calls neither when there
 * are no callbacks.
 */
package com.path.base.dialogs;

import android.content.DialogInterface;

class NoLocationDialog$2
        implements DialogInterface.OnDismissListener {

    final NoLocationDialog noLocationDialog;

    NoLocationDialog$2(NoLocationDialog owner) {
        this.noLocationDialog = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(noLocationDialog.callbacks != null)
        if(noLocationDialog.settingsRequested) noLocationDialog.callbacks.onReturnedFromSettings(noLocationDialog);
        else noLocationDialog.callbacks.onDismissedWithoutSettings(noLocationDialog);
    }
}
