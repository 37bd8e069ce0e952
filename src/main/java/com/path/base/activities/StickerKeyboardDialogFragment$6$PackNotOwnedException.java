/*
 * Checked exception thrown by the sticker-set loader when a pack is neither recent nor purchased.
 * It carries the product looked up for the pack, which may be null, so the failure handler can
 * open it in the store.
 */
package com.path.base.activities;

import com.path.server.path.model2.Product;

class StickerKeyboardDialogFragment$6$PackNotOwnedException extends Exception {

    final StickerKeyboardDialogFragment$6 owner;
    Product product;

    StickerKeyboardDialogFragment$6$PackNotOwnedException(StickerKeyboardDialogFragment$6 task, Product product) {
        owner = task;
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }
}
