package com.path.base.util.sticker;

import com.path.common.stickers.StickerProvider;
import com.path.server.path.model2.Sticker;

import java.util.Arrays;
import java.util.List;

/**
 * The images of a sticker worth fetching ahead: the one the sticker keyboard shows and the one a
 * chat message shows.
 */
public class CacheableStickerUrlsUtil {

    public List<String> getCacheableUrls(Sticker sticker) {
        return Arrays.asList(sticker.getFullUrl(StickerProvider.StickerLocation.GENERIC),
                sticker.getFullUrl(StickerProvider.StickerLocation.MESSAGING));
    }
}
