/*
 * Background task that finishes sign-in. When it has no profile it fetches the user's Facebook
 * profile, then copies the session token, expiry, scope and profile id into the app settings and
 * posts them at once. The callback gets onStart before the run, onMeFetched on the main thread
 * after the fetch, and at the end onComplete followed by onSuccess or onError. If the callback
 * declines to keep the session, the session is cleared instead.
 */
package com.path.facebook;

import com.path.base.App;
import com.path.base.jobs.user.PostSettingsJob;
import com.path.base.tasks.BaseBackgroundTask;
import com.path.base.util.ThreadUtil;
import com.path.server.facebook.response.FacebookMeResponse;
import com.path.server.path.response2.BaseSettingsResponse;

import java.lang.ref.WeakReference;

class FacebookHandler$SaveTokenTask extends BaseBackgroundTask {
    /**
     * Written on the worker thread in call() and read by the runnable it posts to the main thread.
     */
    FacebookMeResponse meResponse;
    private final boolean fetchMeOnRun;
    /**
     * Set by onTaskError and reset in execute(), so a reused task does not report an old failure.
     */
    private Throwable error;
    final WeakReference<FacebookHandler$AuthCallback> callbackRef;

    public static FacebookHandler$SaveTokenTask create(FacebookHandler$AuthCallback callback) {
        return new FacebookHandler$SaveTokenTask(null, true, callback);
    }

    private FacebookHandler$SaveTokenTask(FacebookMeResponse meResponse, boolean fetchMeOnRun, FacebookHandler$AuthCallback callback) {
        this.meResponse = meResponse;
        this.fetchMeOnRun = fetchMeOnRun;
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void onPreExecute() {
        FacebookHandler$AuthCallback callback = this.callbackRef.get();
        if (callback != null) {
            callback.onStart();
        }

    }

    @Override
    public final Void call() {
        BaseSettingsResponse.BaseSettings settings = App.getInstance(BaseSettingsResponse.BaseSettings.class);
        FacebookMeResponse meResponse = this.meResponse;
        // create() passes null and true, so every task built by it fetches the profile over the
        // network here.
        if (meResponse == null && this.fetchMeOnRun) {
            meResponse = FacebookHandler.fetchMe();
            this.meResponse = meResponse;
            // The profile is stored in the field before posting, because the runnable reads it
            // from there.
            ThreadUtil.runOnMainThread(new FacebookHandler$SaveTokenTask$1(this));
        }

        FacebookHandler.fillSettings(settings, meResponse);
        PostSettingsJob.postSettingsNow(settings);
        return null;
    }

    public final void onResult(Void result) {
    }

    @Override
    public final void onTaskError(Throwable e) {
        this.error = e;
    }

    @Override
    public final void onTaskFinally() {
        FacebookHandler$AuthCallback callback = this.callbackRef.get();
        if (callback != null) {
            callback.onComplete();
            // When the session is not kept, it is cleared and neither onSuccess nor onError is
            // called, even if the task failed.
            if (callback.shouldKeepSession()) {
                if (this.error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(this.error);
                }
            } else {
                FacebookHandler.clearSession();
            }
        }

    }

    public void execute() {
        this.error = null;
        super.executeOn(ThreadUtil.getExecutor());
    }

    @Override
    public void onTaskSuccess(Object result) {
        onResult((Void) result);
    }
}
