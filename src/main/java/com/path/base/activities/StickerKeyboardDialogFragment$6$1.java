/*
 * Runnable that calls the fragment's loadStickers. The sticker-set task posts it 100 ms after
 * finding an unpurchased pack with no store product.
 */
package com.path.base.activities;

class StickerKeyboardDialogFragment$6$1 implements Runnable {
    final StickerKeyboardDialogFragment$6 owner;

    StickerKeyboardDialogFragment$6$1(StickerKeyboardDialogFragment$6 task) {
        owner = task;
    }

    @Override
    public void run() {
        owner.owner.loadStickers();
    }

}
