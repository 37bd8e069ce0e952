/*
 * Every method here is empty and none calls another, so a subclass can override one step without
 * changing the rest and need not call super.
 */
package com.path.base.util;

import android.content.Intent;
import android.os.Bundle;

/**
 * A lifecycle callback that ignores every step; subclasses override the ones they need.
 */
public abstract class BaseActivityHelper$SimpleActivityLifecycleCallback implements BaseActivityHelper$ActivityLifecycleCallback {
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * The empty default drops every result, so a subclass waiting for a result must override this
     * and match its own request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
