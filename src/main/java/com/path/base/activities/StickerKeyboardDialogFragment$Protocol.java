/*
 * Host hooks for the keyboard: attach and dismiss notices, a window y offset, whether outside
 * touches dismiss it, and helpers whose bottom padding tracks its height.
 */
package com.path.base.activities;

import com.path.base.views.helpers.FitsSystemWindowsHelper;

import java.util.List;

public interface StickerKeyboardDialogFragment$Protocol {
    void attach(StickerKeyboardDialogFragment sticker);
    void onDismiss();
    int getYOffset();
    boolean shouldDismissOnTouch();
    List<FitsSystemWindowsHelper> getHelpers();
}
