package com.path.internaluri;

import android.content.Intent;

import com.path.base.activities.BaseActivity;
import com.path.base.fragments.BaseFragment;

/**
 * Opens targets: plain intents, optionally modal with animations and flags, or a provider with its
 * activity and fragment classes.
 */
public interface InternalUri$FragmentClassCallback {
    void onUriOpened(String scheme, boolean converted);

    void openIntent(Intent intent, boolean openAsModal);

    void openIntent(Intent intent, boolean openAsModal, int rootScreenEnterAnim, int rootScreenExitAnim, int flags);

    void openProvider(InternalUriProvider networkUri, Class<? extends BaseActivity> activityClass, Class<? extends BaseFragment> fragmentClass, boolean rootScreen);
}
