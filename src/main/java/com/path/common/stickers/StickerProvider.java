/*
 * Contract for a serializable sticker description: pack and sticker ids, a base URL, a directional
 * flag with an int counterpart, and separate widths and heights for default, feed and comment
 * display. It also declares methods that resolve a URL, width and height for a given display
 * location, plus a validate check.
 */
package com.path.common.stickers;

import java.io.Serializable;

public interface StickerProvider extends Serializable {
    /**
     * Each location carries a prefix string and a base scale; COMPOSER uses 0.625, ACTIVITY 0.75,
     * and every other location 1.
     */
    public static enum StickerLocation {
        MESSAGING("", 1), GENERIC("", 1), NOTIFICATION("", 1),
        PERMALINK("", 1), ON_PHOTO("", 1), FEED("f", 1), COMMENT("", 1), FEED_COMMENT("c", 1),
        COMPOSER("c", 0.625f), ACTIVITY("c", 0.75f);

        private String prefix;
        private float baseScale;
        public String getPrefix() { return prefix; }
        public float getBaseScale() { return baseScale; }
        StickerLocation(String prefix, float baseScale) { this.prefix = prefix; this.baseScale = baseScale; }
    }

    public String getPackId();
    public String getStickerId();
    void setPackId(String packId);
    void setStickerId(String stickerId);

    public String getBaseUrl();
    void setBaseUrl(String baseUrl);

    public boolean getIsDirectional();
    public void setIsDirectional(boolean directional);

    /**
     * Integer counterpart of the boolean directional flag.
     */
    public int _getJsonIsDirectional();
    void _setJsonIsDirectional(int isDirectional);

    public int getWidth();
    void setWidth(int width);
    public int getFeedWidth();
    void setFeedWidth(int feedWidth);
    public int getCommentWidth();
    void setCommentWidth(int commentWidth);

    public int getHeight();
    void setHeight(int height);
    public int getFeedHeight();
    void setFeedHeight(int feedHeight);
    public int getCommentHeight();
    void setCommentHeight(int commentHeight);

    public String getScaledUrl(StickerLocation sticker_location);
    public int getScaledWidth(StickerLocation sticker_location);
    public int getScaledHeight(StickerLocation sticker_location);

    public boolean validate();
}
