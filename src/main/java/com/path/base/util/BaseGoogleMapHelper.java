package com.path.base.util;

import android.view.WindowManager;

/**
 * Builds static map image urls. The images are asked of the app's API host
 * ({@link MyHttpRequest#getHostConfig()}), at {@code /maps/staticmap}, with the usual static map
 * parameters: center, zoom, size, scale, markers and the channel the map is shown in.
 */
public abstract class BaseGoogleMapHelper {
    private static final int MAX_SIZE = 640;
    private static final int VERTICAL_PADDING = 24;

    /**
     * Where a map is shown; sent along so the requests of each place can be told apart.
     */
    public enum Channel {
        MESSAGE_UNKNOWN,
        MESSAGE_PLACE,
        MESSAGE_LOCATION,
        MESSAGE_LOCATION_NOTIFICATION
    }

    protected final WindowManager windowManager;

    protected BaseGoogleMapHelper(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    /**
     * Pixels that callers add above and below a map and crop off again, hiding the map's footer.
     */
    public static int getVerticalPadding() {
        return VERTICAL_PADDING;
    }

    /**
     * A map of the given pixel size centered on the point, with a marker there. A high
     * definition map is asked for at scale 2 and half the size.
     */
    public String buildStaticMapUrl(int width, int height, double latitude, double longitude, int zoom, boolean hd, Channel channel) {
        String point = latitude + "," + longitude;
        return newUrl(width, height, hd, channel)
                .append("&center=").append(point)
                .append("&zoom=").append(zoom)
                .append("&markers=").append(point)
                .toString();
    }

    protected StringBuilder newUrl(int width, int height, boolean hd, Channel channel) {
        int scale = hd ? 2 : 1;
        return new StringBuilder(MyHttpRequest.getHostConfig().toString())
                .append("/maps/staticmap?size=")
                .append(Math.min(MAX_SIZE, width / scale)).append('x').append(Math.min(MAX_SIZE, height / scale))
                .append("&scale=").append(scale)
                .append("&channel=").append(channel.name().toLowerCase(java.util.Locale.US));
    }
}
