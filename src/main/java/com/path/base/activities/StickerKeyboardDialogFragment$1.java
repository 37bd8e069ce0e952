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

    @Override public void onPageScrolled(int i, float v, int i2) {}
    @Override public void onPageScrollStateChanged(int i) {}
    @Override public void onPageSelected(int position) {
        owner.dotPager.setSelectedDot(position);
    }
}
