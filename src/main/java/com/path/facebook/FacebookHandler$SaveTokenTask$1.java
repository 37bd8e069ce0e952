/*
 * Runs on the main thread after the background profile fetch and hands the profile to the auth
 * callback when both still exist.
 */
package com.path.facebook;

import com.path.server.facebook.response.FacebookMeResponse;

class FacebookHandler$SaveTokenTask$1 implements Runnable {
    final FacebookHandler$SaveTokenTask task;

    FacebookHandler$SaveTokenTask$1(FacebookHandler$SaveTokenTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        FacebookHandler$AuthCallback callback = this.task.callbackRef.get();
        FacebookMeResponse meResponse = this.task.meResponse;
        // The callback is held weakly and may already be gone.
        if (meResponse != null && callback != null) {
            callback.onMeFetched(meResponse);
        }

    }
}
