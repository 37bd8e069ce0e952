/*
 * Package-private builder for StickerReorderItem: the row kind is fixed at construction, caption
 * and stickerPack set optional fields and return the same builder for chaining, and build hands
 * the builder to the item's constructor, which copies the three fields.
 */
package com.path.base.views.holders;

import com.path.server.path.model2.StickerPack;

class StickerReorderItem$Builder {
    String caption;
    StickerPack stickerPack;
    final BaseCaptionedListViewItem$Type type;

    StickerReorderItem$Builder(BaseCaptionedListViewItem$Type type) {
        this.type = type;
    }

    final StickerReorderItem$Builder caption(String val) {
        this.caption = val;
        return this;
    }

    final StickerReorderItem$Builder stickerPack(StickerPack val) {
        this.stickerPack = val;
        return this;
    }

    final StickerReorderItem build() {
        return new StickerReorderItem(this);
    }
}
