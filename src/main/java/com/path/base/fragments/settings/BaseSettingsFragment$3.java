/*
 * Hands the no-location dialog its callbacks; only the return callback acts, asking the dialog to
 * launch location settings under the fragment's RETURN_FROM_LOCATION_SETTINGS request code.
 */
package com.path.base.fragments.settings;

import com.path.base.dialogs.NoLocationDialog;
import com.path.base.dialogs.NoLocationDialog$Callbacks;

/**
 * No-location dialog callbacks. Cancel does nothing.
 */
class BaseSettingsFragment$3 implements NoLocationDialog$Callbacks {
    final BaseSettingsFragment fragment;

    BaseSettingsFragment$3(BaseSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismissedWithoutSettings(NoLocationDialog dialog) {
    }

    /**
     * The request code passed here must match the case the fragment's onActivityResult handles.
     */
    @Override
    public void onReturnedFromSettings(NoLocationDialog dialog) {
        // onActivityResult re-checks location on return.
        dialog.launchSettingsIntent(BaseSettingsFragment.RETURN_FROM_LOCATION_SETTINGS);
    }
}
