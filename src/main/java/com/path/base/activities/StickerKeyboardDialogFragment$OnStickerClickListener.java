/*
 * Callback the adapter invokes with the tapped sticker, once a tap passes the send rate limit.
 */
package com.path.base.activities;

import com.path.server.path.model2.Sticker;

public interface StickerKeyboardDialogFragment$OnStickerClickListener {
    void onStickerClick(Sticker sticker);
}
