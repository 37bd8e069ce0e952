/*
 * Forwards the host activity's lifecycle events to the owning handler's Facebook UI lifecycle
 * helper, skipping each event once that helper has been cleared. On destroy it forwards the event
 * first, then unregisters itself from the activity's helper and drops the handler's activity,
 * status callback and lifecycle helper references, so any later events do nothing.
 */
package com.path.facebook;

import android.content.Intent;
import android.os.Bundle;

import com.path.base.util.BaseActivityHelper;
import com.path.base.util.BaseActivityHelper$SimpleActivityLifecycleCallback;

class FacebookHandler$1 extends BaseActivityHelper$SimpleActivityLifecycleCallback {
    final FacebookHandler owner;

    FacebookHandler$1(FacebookHandler handler) {
        this.owner = handler;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (this.owner.lifecycleHelper != null) {
            this.owner.lifecycleHelper.onCreate(savedInstanceState);
        }
    }

    public void onResume() {
        if (this.owner.lifecycleHelper != null) {
            this.owner.lifecycleHelper.onResume();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.owner.lifecycleHelper != null) {
            this.owner.lifecycleHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (this.owner.lifecycleHelper != null) {
            this.owner.lifecycleHelper.onSaveInstanceState(outState);
        }
    }

    public void onPause() {
        if (this.owner.lifecycleHelper != null) {
            this.owner.lifecycleHelper.onPause();
        }
    }

    public void onDestroy() {
        if (this.owner.lifecycleHelper != null) {
            this.owner.lifecycleHelper.onDestroy();
        }

        // Must run before the activity is nulled on the next line, because the helper lookup needs
        // that activity.
        BaseActivityHelper.getHelper(this.owner.activity).removeLifecycleCallback(this.owner.lifecycleCallback);
        this.owner.activity = null;
        this.owner.statusCallback = null;
        this.owner.lifecycleHelper = null;
    }
}
