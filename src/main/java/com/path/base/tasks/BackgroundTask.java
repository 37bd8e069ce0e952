/*
 * Adds screen feedback around BaseBackgroundTask's callbacks, and onPreExecute may show a dialog.
 * A result goes onTaskSuccess, onPostExecute, onSuccess, onResult; an error goes onTaskError,
 * onFailure, onError. Each path first sets the loading view to LOADED or ERROR. The cancelled flag
 * is set only by the dialog's cancel listener and stops both paths. onTaskFinally always dismisses
 * the dialog.
 */
package com.path.base.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.path.base.views.LoadingRefreshViewUtil;
import com.path.common.util.Ln;

/**
 * A background task started from a screen. With a message it shows a progress dialog while it
 * runs; a cancelable dialog cancelled by the user drops the result (onCancelled is called
 * instead). A LoadingRefreshViewUtil, when set, shows loading, loaded or error.
 */
public abstract class BackgroundTask<T> extends BaseBackgroundTask<T> {
    private final Context context;
    private final String message;
    private final boolean cancelable;
    private ProgressDialog progressDialog;
    private LoadingRefreshViewUtil loadingRefreshViewUtil;
    /**
     * Written from the dialog's cancel callback and read by the delivery callbacks. Nothing resets
     * it, so once true it stays true for this task object.
     */
    private volatile boolean cancelled;

    public BackgroundTask(Context context, boolean cancelable) {
        this(context, null, cancelable);
    }

    public BackgroundTask(Context context, String message, boolean cancelable) {
        this.context = context;
        this.message = message;
        this.cancelable = cancelable;
    }

    public Activity getActivity() {
        // A context that is not an Activity gives null, so such a task never shows a dialog.
        return context instanceof Activity ? (Activity) context : null;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setLoadingRefreshViewUtil(LoadingRefreshViewUtil loadingRefreshViewUtil) {
        this.loadingRefreshViewUtil = loadingRefreshViewUtil;
    }

    @Override
    public void onPreExecute() {
        if (loadingRefreshViewUtil != null) {
            loadingRefreshViewUtil.setViewMode(LoadingRefreshViewUtil.ViewMode.LOADING);
        }
        Activity activity = getActivity();
        // The dialog needs a message and an activity that is not finishing. Otherwise the task
        // runs with no dialog and nothing the user can cancel.
        if (message != null && activity != null && !activity.isFinishing()) {
            // Indeterminate, and the user can cancel it only when isCancelable() is true.
            progressDialog = ProgressDialog.show(activity, null, message, true, isCancelable(), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelled = true;
                    onCancelled();
                }
            });
        }
    }

    @Override
    protected void onTaskSuccess(T result) {
        if (!cancelled) {
            onPostExecute(result);
        }
    }

    /**
     * Gets the result first; hands it on to onSuccess.
     */
    public void onPostExecute(T result) {
        onSuccess(result);
    }

    @Override
    protected void onTaskError(Throwable error) {
        if (!cancelled) {
            // super hands on to onFailure, which this class overrides to set ERROR and then call
            // onError.
            super.onTaskError(error);
        }
    }

    @Override
    protected void onTaskFinally() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (RuntimeException e) {
                // the window may already be gone with its activity
            }
            progressDialog = null;
        }
        // Runs after the dialog is gone, even for a cancelled task. onFinished is empty here.
        super.onTaskFinally();
    }

    @Override
    public void onSuccess(T result) {
        if (loadingRefreshViewUtil != null) {
            loadingRefreshViewUtil.setViewMode(LoadingRefreshViewUtil.ViewMode.LOADED);
        }
        onResult(result);
    }

    public void onResult(T result) {
    }

    @Override
    public void onFailure(Throwable error) {
        if (loadingRefreshViewUtil != null) {
            loadingRefreshViewUtil.setViewMode(LoadingRefreshViewUtil.ViewMode.ERROR);
        }
        onError(error);
    }

    public void onError(Throwable error) {
        // Logging is the default; a subclass overrides onError to report the failure itself.
        Ln.e(error, "background task %s failed", getClass().getName());
    }

    @Override
    public void onFinished() {
    }

    public void onCancelled() {
    }
}
