/*
 * Called by the pager on each page change; only onPageSelected acts, passing the page position
 * unchanged to the owner's dotPager so dot index equals page index.
 */
package com.path.base.activities;

import android.support.v4.view.ViewPager;

/**
 * Keeps the dot indicator in step with swipes.
 */
class StickerKeyboardDialogFragment$1 implements ViewPager.OnPageChangeListener{

    final StickerKeyboardDialogFragment owner;
    StickerKeyboardDialogFragment$1(StickerKeyboardDialogFragment fragment) {
        owner = fragment;
    }

    /**
     * Partial scrolls and state changes need no dot update.
     */
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    @Override public void onPageScrollStateChanged(int state) {}
    @Override public void onPageSelected(int position) {
        owner.dotPager.setSelectedDot(position);
    }
}
