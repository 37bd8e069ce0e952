/*
 * Removes itself on the first pre-draw after loadStickers. It then sizes the static sticker grid
 * from the fragment's expected height and the root view's width, and sets the pager to exactly the
 * height left for sticker rows.
 */
package com.path.base.activities;

import android.view.ViewTreeObserver;

class StickerKeyboardDialogFragment$2 implements ViewTreeObserver.OnPreDrawListener{
    final StickerKeyboardDialogFragment owner;
    StickerKeyboardDialogFragment$2(StickerKeyboardDialogFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so the sizing runs once per loadStickers call; returning true lets the
        // current frame draw.
        owner.getView().getViewTreeObserver().removeOnPreDrawListener(this);
        StickerKeyboardDialogFragment$StickerSet.configure(owner.getActivity(),
                owner.expectedHeight, owner.getView().getRootView().getWidth());
        owner.stickerPager.getLayoutParams().height = StickerKeyboardDialogFragment$StickerSet.availableHeight;
        owner.stickerPager.requestLayout();
        return true;
    }
}
