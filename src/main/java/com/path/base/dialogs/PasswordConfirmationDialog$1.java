/*
 * Cancel-button listener. It calls onCancel, sets confirmed so that the dismiss listener does not
 * report the cancel a second time, and then dismisses through SafeDialog.
 */
package com.path.base.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;

class PasswordConfirmationDialog$1
        implements DialogInterface.OnClickListener {

    final PasswordConfirmationDialog passwordDialog;
    final PasswordConfirmationDialog$ButtonClickListener listener;

    PasswordConfirmationDialog$1(PasswordConfirmationDialog owner,
                PasswordConfirmationDialog$ButtonClickListener buttonListener) {
        this.passwordDialog = owner;
        listener = buttonListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(listener != null)
        listener.onCancel();
        // Must be set before the dismiss below, because the dismiss listener checks this flag to
        // avoid a second onCancel.
        passwordDialog.confirmed = true;
        SafeDialog.dismiss((Dialog) dialog);
    }
}
