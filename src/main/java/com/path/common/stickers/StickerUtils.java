package com.path.common.stickers;

import com.path.common.util.CommonsEnvironment;
import com.path.common.util.CommonsViewUtils;

/**
 * Sticker image urls and on-screen sizes for each place a sticker is shown. A sticker's base url
 * is a folder holding one png per location prefix and screen density, e.g.
 * {@code <base>/fxhdpi.png} for the feed on an xhdpi screen.
 */
public class StickerUtils {

    public static String getFullUrl(String baseUrl, StickerProvider.StickerLocation location) {
        if (baseUrl == null) {
            return null;
        }
        return baseUrl + "/" + location.getPrefix() + CommonsViewUtils.getDensityDpi().name() + ".png";
    }

    /**
     * The width in pixels: the width given for the location (feed or comment size where the
     * location uses those images), times the location's scale.
     */
    public static int getAppropriateWidth(StickerProvider sticker, StickerProvider.StickerLocation location) {
        int width = "f".equals(location.getPrefix()) ? sticker.getFeedWidth()
                : "c".equals(location.getPrefix()) ? sticker.getCommentWidth() : sticker.getWidth();
        return toPixels(width, location);
    }

    public static int getAppropriateHeight(StickerProvider sticker, StickerProvider.StickerLocation location) {
        int height = "f".equals(location.getPrefix()) ? sticker.getFeedHeight()
                : "c".equals(location.getPrefix()) ? sticker.getCommentHeight() : sticker.getHeight();
        return toPixels(height, location);
    }

    private static int toPixels(int dip, StickerProvider.StickerLocation location) {
        return CommonsViewUtils.dipToPx(CommonsEnvironment.getApplicationContext(), dip * location.getBaseScale());
    }
}
