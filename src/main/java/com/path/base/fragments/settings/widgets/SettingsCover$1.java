/*
 * Sends a click on the cover button of a SettingsCover to the item's abstract onCoverButtonClick.
 */
package com.path.base.fragments.settings.widgets;

import android.view.View;

class SettingsCover$1 implements android.view.View.OnClickListener {
    final SettingsCover item;

    SettingsCover$1(SettingsCover item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        item.onCoverButtonClick();
    }
}
