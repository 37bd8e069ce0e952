package com.path.base.activities;

import com.path.base.views.helpers.FitsSystemWindowsHelper;

import java.util.List;

class VideoCameraActivity$2 implements StickerKeyboardDialogFragment$Protocol {
    final VideoCameraActivity activity;

    VideoCameraActivity$2(VideoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.confirmButton.setSelected(false);
    }

    @Override
    public void attach(StickerKeyboardDialogFragment stickerFragment) {
        // While the sticker keyboard is up, the filter list is hidden and the confirm button
        // shows as selected until dismissal.
        this.activity.setFilterListVisible(false);
        this.activity.confirmButton.setSelected(true);
    }

    @Override
    public List<FitsSystemWindowsHelper> getHelpers() {
        return null;
    }

    @Override
    public boolean shouldDismissOnTouch() {
        return true;
    }

    @Override
    public int getYOffset() {
        // Places the keyboard above the bottom bar.
        return this.activity.bottomBar.getHeight();
    }
}
