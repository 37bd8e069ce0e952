package com.path.base.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Wraps a ProgressDialog that is created on first show. The methods are synchronized so show and
 * dismiss on different threads see one dialog reference.
 */
public class SafeProgressDialog extends SafeDialog {

    private final Activity activity;
    private final CharSequence title;
    private final CharSequence message;
    private final boolean indeterminate;
    private final boolean cancelable;
    private final DialogInterface.OnCancelListener cancelListener;

    private ProgressDialog progressDialog;

    public SafeProgressDialog(Activity activity, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.indeterminate = indeterminate;
        this.cancelable = cancelable;
        this.cancelListener = cancelListener;
    }

    public synchronized void show() {
        // Does nothing if a dialog is already showing or the activity is not in a state to show
        // windows.
        if ((progressDialog == null || !progressDialog.isShowing()) && SafeWindow.isSafeToShow(activity)) {
            progressDialog = ProgressDialog.show(activity, title, message, indeterminate, cancelable, cancelListener);
        }
    }

    public synchronized void dismiss() {
        if (progressDialog != null) {
            SafeDialog.dismiss(progressDialog);
            // Cleared once gone so that a later show builds a fresh dialog; kept while still
            // showing so that a later dismiss can close it.
            if (!progressDialog.isShowing()) {
                progressDialog = null;
            }
        }
    }

    public synchronized boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }
}
