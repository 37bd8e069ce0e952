/*
 * Holds scroll scale bounds: a maximum of 5 and a minimum of 0.5.
 */
package com.path.base.config;

public class ScrollAwareImageLoaderSettings {
    private float maxScrollScale = 5;
    private float minScrollScale = 0.5f;
}
