package com.path.internaluri;

import android.content.Intent;

import com.path.base.activities.BaseActivity;
import com.path.base.fragments.BaseFragment;

/**
 * Opens targets: a provider with its activity and fragment classes, a plain intent, an intent with
 * animations and a finish delay, or an external link.
 */
public interface InternalUri$FragmentClassCallback {
    void onFragmentClassResolved(InternalUriProvider internalUri, Class<? extends BaseActivity> activity, Class<? extends BaseFragment> fragment, boolean newTask);

    void onIntentResolved(Intent intent, boolean newTask);

    void onAnimatedIntentResolved(Intent intent, boolean newTask, int animIn, int animOut, int finishDelay);

    void onExternalUrl(String link, boolean newTask);
}
