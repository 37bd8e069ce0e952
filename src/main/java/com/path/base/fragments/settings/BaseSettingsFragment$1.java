/*
 * Retry handler for the loading view: a click reloads the settings through refreshSettings, which
 * first cancels any load still pending.
 */
package com.path.base.fragments.settings;

import android.view.View;

class BaseSettingsFragment$1 implements View.OnClickListener {
    final BaseSettingsFragment fragment;

    BaseSettingsFragment$1(BaseSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.refreshSettings();
    }
}
