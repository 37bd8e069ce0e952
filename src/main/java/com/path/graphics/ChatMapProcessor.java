/*
 * Builds static map URLs for chat messages and crops the fetched map images. createMapRequest adds
 * twice the helper's vertical padding to the requested height, and processBitmap cuts that padding
 * back off, so the result has the height first asked for. buildKey asks for a high-definition map
 * only on high-resolution screens.
 */
package com.path.graphics;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.path.R;
import com.path.base.App;
import com.path.base.graphics.HttpImageViewProcessor;
import com.path.base.util.BaseGoogleMapHelper;
import com.path.base.util.BaseViewUtils;
import com.path.common.util.Ln;
import com.path.common.util.VersionUtil;

public class ChatMapProcessor extends HttpImageViewProcessor {
    public static String createMapRequest(int width, int height, double latitude, double longitude, int zoom, boolean hd, BaseGoogleMapHelper.Channel channel) {
        // Example: height 200 with padding 30 requests a 260-pixel-tall map.
        height = height + (2 * BaseGoogleMapHelper.getVerticalPadding());
        return App.getInstanceOf(BaseGoogleMapHelper.class).buildStaticMapUrl(width, height, latitude, longitude, zoom, hd, channel);
    }

    /**
     * The key a chat map is loaded by: the url of the map, high definition on high resolution
     * screens.
     */
    public static String buildKey(int width, int height, double latitude, double longitude, int zoom, boolean isPlace, BaseGoogleMapHelper.Channel channel) {
        return createMapRequest(width, height, latitude, longitude, zoom, BaseViewUtils.supportsHighRes(App.getContext()), channel);
    }

    private final String cacheKey;

    public ChatMapProcessor() {
        // Including the version name means bitmaps cached by another app version are not looked up
        // under this key.
        cacheKey = "ChatMap" + VersionUtil.getVersionNameFromManifest(App.getContext());
    }

    @Override
    protected Bitmap processBitmap(String cacheKey, Bitmap image) {
        Bitmap chat_map;
        try {
            // Trim the vertical padding added to the requested map height
            int baseVerticalPadding = BaseGoogleMapHelper.getVerticalPadding();
            // With a 260-tall image and padding 30, this keeps 200 rows.
            int chatMapHeight = image.getHeight() - baseVerticalPadding * 2;
            chat_map = Bitmap.createBitmap(image, 0, baseVerticalPadding - 1, image.getWidth(), chatMapHeight);
        } catch (Throwable e) {
            Ln.e(e, "Unable to crop map");
            chat_map = null;
        }
        return chat_map;
    }

    @Override
    protected void setFallbackImage(ImageView imageView) {
        imageView.setImageResource(R.drawable.ic_chat_map_error);
    }

    @Override
    protected String getCacheKey() {
        return cacheKey;
    }
}
