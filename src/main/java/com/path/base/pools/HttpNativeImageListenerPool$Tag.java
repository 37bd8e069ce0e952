/*
 * Holds the URL a NativeImageView currently wants; null means none.
 */
package com.path.base.pools;

public class HttpNativeImageListenerPool$Tag {
    public String url;
}
