package com.path.dao;

import com.path.server.path.model2.StickerPack;

import java.util.List;

/**
 * The sticker packs the keyboard shows, with the number of packs the user owns (hidden ones
 * included).
 */
public class VisibleStickerPackQueryResult {
    private final List<StickerPack> visibleStickerPacks;
    private final int totalOwnedStickerPacks;

    public VisibleStickerPackQueryResult(List<StickerPack> visibleStickerPacks, int totalOwnedStickerPacks) {
        this.visibleStickerPacks = visibleStickerPacks;
        this.totalOwnedStickerPacks = totalOwnedStickerPacks;
    }

    public List<StickerPack> getVisibleStickerPacks() {
        return visibleStickerPacks;
    }

    public int getTotalOwnedStickerPacks() {
        return totalOwnedStickerPacks;
    }
}
