package com.path.base.views;

import android.widget.ImageView;

import com.path.base.pools.HttpImageListenerPool;

class StickerDrawListener implements HttpImageListenerPool.OnDrawListener {
    final StickerView stickerView;

    StickerDrawListener(StickerView view) {
        stickerView = view;
    }

    @Override
    public void onDrawn(final ImageView view) {
        stickerView.setLoadingState(false);
    }
}
