/*
 * Immutable event carrying a sticker pack and the visibility it was set to; both values are fixed
 * at construction and only read back through the getters.
 */
package com.path.base.events.sticker;

import com.path.server.path.model2.StickerPack;

public class UpdatedStickerPackVisibilityEvent {
    private final StickerPack stickerPack;
    private final boolean visible;

    public UpdatedStickerPackVisibilityEvent(StickerPack stickerPack, boolean visible) {
        this.stickerPack = stickerPack;
        this.visible = visible;
    }

    public StickerPack getStickerPack() {
        return stickerPack;
    }

    public boolean isVisible() {
        return visible;
    }
}
