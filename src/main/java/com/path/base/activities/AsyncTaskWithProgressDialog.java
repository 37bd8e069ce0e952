package com.path.base.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * An AsyncTask that shows a progress dialog with a message while it runs; subclasses that
 * override onPostExecute call super so the dialog goes away.
 */
public abstract class AsyncTaskWithProgressDialog<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private final ProgressDialog dialog;
    private final Activity activity;

    public AsyncTaskWithProgressDialog(Activity activity, String message) {
        this(activity, message, true);
    }

    public AsyncTaskWithProgressDialog(Activity activity, String message, boolean cancelable) {
        this.activity = activity;
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
    }

    @Override
    protected void onPreExecute() {
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
