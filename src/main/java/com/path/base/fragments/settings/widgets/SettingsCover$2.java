/*
 * Sends a click on the picture button of a SettingsCover to the item's abstract
 * onPictureButtonClick.
 */
package com.path.base.fragments.settings.widgets;

import android.view.View;

class SettingsCover$2 implements android.view.View.OnClickListener {
    final SettingsCover item;

    SettingsCover$2(SettingsCover item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        item.onPictureButtonClick();
    }
}
