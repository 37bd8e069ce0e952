/*
 * Clears a StickerView's loading background once the image pool reports the image drawn; the
 * ImageView argument is ignored in favour of the stored view.
 */
package com.path.base.views;

import android.widget.ImageView;

import com.path.base.pools.HttpImageListenerPool;
import com.path.base.pools.HttpImageListenerPool$OnDrawListener;

class StickerDrawListener implements HttpImageListenerPool$OnDrawListener {
    final StickerView stickerView;

    StickerDrawListener(StickerView view) {
        stickerView = view;
    }

    @Override
    public void onDraw(final ImageView view) {
        stickerView.setLoadingState(false);
    }
}
