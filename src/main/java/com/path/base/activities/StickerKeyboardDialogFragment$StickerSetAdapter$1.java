/*
 * The adapter's onClick posts this to the main thread with a one-second delay after a blocked tap
 * makes loadingView visible, and running it sets that view GONE.
 */
package com.path.base.activities;

import android.view.View;

/**
 * Hides the rate-limit overlay again.
 */
class StickerKeyboardDialogFragment$StickerSetAdapter$1 implements Runnable {
    final StickerKeyboardDialogFragment$StickerSetAdapter adapter;

    StickerKeyboardDialogFragment$StickerSetAdapter$1(StickerKeyboardDialogFragment$StickerSetAdapter setAdapter) {
        adapter = setAdapter;
    }

    @Override
    public void run() {
        adapter.loadingView.setVisibility(View.GONE);
    }
}
