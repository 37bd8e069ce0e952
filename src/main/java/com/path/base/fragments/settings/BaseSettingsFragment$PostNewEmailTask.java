/*
 * Sets a new primary email through the parent post task, which applies updateSettings to the
 * upload copy and, after a successful post, to the fragment's settings.
 */
package com.path.base.fragments.settings;

import com.path.server.path.response2.BaseSettingsResponse;

class BaseSettingsFragment$PostNewEmailTask extends BaseSettingsFragment$PostSettingsTask {
    final BaseSettingsFragment fragment;
    private final String email;

    public BaseSettingsFragment$PostNewEmailTask(BaseSettingsFragment fragment, String email) {
        super(fragment);
        this.fragment = fragment;
        this.email = email;
    }

    /**
     * Overrides without calling super, so no inherited success handling runs.
     */
    @Override
    protected void onSuccess(Void result) {
    }

    @Override
    protected void updateSettings(BaseSettingsResponse.BaseSettings settings) {
        settings.setUserPrimaryEmail(this.email);
    }
}
