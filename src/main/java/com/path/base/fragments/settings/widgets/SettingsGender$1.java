/*
 * Handles a click on the male option: if male is already checked the gender becomes unspecified,
 * otherwise male. The gender is shown on the item first, then saved.
 */
package com.path.base.fragments.settings.widgets;

import android.view.View;

import com.path.server.path.model2.User;

class SettingsGender$1 implements android.view.View.OnClickListener {
    final SettingsGender item;

    SettingsGender$1(SettingsGender item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        User.Gender gender = item.maleView.isChecked() ? User.Gender.unspecified : User.Gender.male;
        item.showGender(gender);
        item.saveGender(gender);
    }
}
