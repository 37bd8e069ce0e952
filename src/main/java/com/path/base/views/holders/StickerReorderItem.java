/*
 * Reorder-list row that is either a caption header holding text or an item holding a sticker pack,
 * created through the two static factories, which fill a builder with the matching kind.
 */
package com.path.base.views.holders;

import com.path.server.path.model2.StickerPack;

public class StickerReorderItem extends BaseCaptionedListViewItem {
    /**
     * Set only by createCaption; it has no getter here, and rows made by createItem leave it null.
     */
    private final String caption;
    private final StickerPack stickerPack;

    StickerReorderItem(StickerReorderItem$Builder builder) {
        super(builder.type);
        this.caption = builder.caption;
        this.stickerPack = builder.stickerPack;
    }

    /**
     * Null for caption rows, since createCaption never sets a sticker pack.
     */
    public StickerPack getStickerPack() {
        return this.stickerPack;
    }

    public static StickerReorderItem createCaption(String caption) {
        return new StickerReorderItem$Builder(BaseCaptionedListViewItem$Type.CAPTION).caption(caption).build();
    }

    public static StickerReorderItem createItem(StickerPack stickerPack) {
        return new StickerReorderItem$Builder(BaseCaptionedListViewItem$Type.ITEM).stickerPack(stickerPack).build();
    }
}
