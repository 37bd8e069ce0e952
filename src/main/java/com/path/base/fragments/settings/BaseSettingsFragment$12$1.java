/*
 * Positive button of the delete confirmation alert: opens the deletion password dialog with no
 * invalid-password error shown yet.
 */
package com.path.base.fragments.settings;

import android.content.DialogInterface;

class BaseSettingsFragment$12$1 implements DialogInterface.OnClickListener {
    final BaseSettingsFragment$12 outer;

    BaseSettingsFragment$12$1(BaseSettingsFragment$12 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.outer.fragment.showDeletePasswordConfirmation(false);
    }
}
