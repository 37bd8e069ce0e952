/*
 * Disable entry of the account-options list: starts the account task at once, with no password,
 * the flag true and no confirmation step.
 */
package com.path.base.fragments.settings;

class BaseSettingsFragment$11 implements Runnable {
    final BaseSettingsFragment fragment;

    BaseSettingsFragment$11(BaseSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        (new BaseSettingsFragment$DisableOrDeleteAccountTask(this.fragment, (String)null, true)).execute();
    }
}
