package com.path.base.tasks;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.path.common.util.Ln;

import java.lang.ref.WeakReference;

/**
 * A background task bound to an activity or fragment. Its result and error reach onSuccess and
 * onError only while that screen is still there ("safe"), so a task that ends after its screen
 * closed does no UI work. With a message, a progress dialog shows while it runs.
 */
public abstract class SafeBackgroundTask<T> extends BaseBackgroundTask<T> {

    /**
     * A host that must also be ready before results reach it.
     */
    public interface CustomSafeChecker {
        boolean isReadyToLoad();
    }

    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;
    private final String message;
    private ProgressDialog progressDialog;
    private DialogInterface.OnCancelListener onCancelListener;

    public SafeBackgroundTask(Activity activity) {
        this(activity, null);
    }

    public SafeBackgroundTask(Activity activity, String message) {
        activityRef = new WeakReference<>(activity);
        fragmentRef = null;
        this.message = message;
    }

    public SafeBackgroundTask(Fragment fragment) {
        this(fragment, null);
    }

    public SafeBackgroundTask(Fragment fragment, String message) {
        activityRef = null;
        fragmentRef = new WeakReference<>(fragment);
        this.message = message;
    }

    public Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        Fragment fragment = fragmentRef.get();
        return fragment == null ? null : fragment.getActivity();
    }

    protected boolean isSafe() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        Object host = activity;
        if (fragmentRef != null) {
            Fragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded()) {
                return false;
            }
            host = fragment;
        }
        return !(host instanceof CustomSafeChecker) || ((CustomSafeChecker) host).isReadyToLoad();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    @Override
    public void onPreExecute() {
        Activity activity = getActivity();
        if (message != null && activity != null && !activity.isFinishing()) {
            progressDialog = ProgressDialog.show(activity, null, message, true, onCancelListener != null, onCancelListener);
        }
    }

    @Override
    protected void onTaskSuccess(T result) {
        onPostExecute(result);
    }

    /**
     * Gets every result; passes it to onSuccess while the host is safe.
     */
    protected void onPostExecute(T result) {
        if (isSafe()) {
            onSuccess(result);
        }
    }

    @Override
    protected void onSuccess(T result) {
        onSafeSuccess(result);
    }

    protected void onSafeSuccess(T result) {
    }

    @Override
    protected void onTaskError(Throwable error) {
        onException(error);
    }

    /**
     * Gets every error; passes it to onError while the host is safe.
     */
    protected void onException(Throwable error) {
        if (isSafe()) {
            onError(error);
        } else {
            Ln.w(error, "%s failed after its screen closed", getClass().getName());
        }
    }

    protected void onError(Throwable error) {
        onFailure(error);
    }

    @Override
    protected void onTaskFinally() {
        onFinally();
        onPostExecute();
        super.onTaskFinally();
    }

    protected void onFinally() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (RuntimeException e) {
                // the window may already be gone with its activity
            }
            progressDialog = null;
        }
    }

    /**
     * Called after every run, safe or not.
     */
    protected void onPostExecute() {
    }
}
