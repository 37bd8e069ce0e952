/*
 * Listener for one Facebook sign-in flow, told of start, cancel, error, success, fetched profile
 * and completion.
 */
package com.path.facebook;

import com.path.server.facebook.response.FacebookMeResponse;

public interface FacebookHandler$AuthCallback {
    void onStart();

    void onError(Throwable error);

    /**
     * Read after the save task ends; returning false clears the session instead of reporting
     * success or error.
     */
    boolean shouldKeepSession();

    void onSuccess();

    void onCancelled();

    void onMeFetched(FacebookMeResponse response);

    void onComplete();
}
