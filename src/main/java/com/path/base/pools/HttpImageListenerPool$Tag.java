/*
 * Holds the URL an ImageView currently wants; null means none.
 */
package com.path.base.pools;

public class HttpImageListenerPool$Tag {
    public String url;
}
