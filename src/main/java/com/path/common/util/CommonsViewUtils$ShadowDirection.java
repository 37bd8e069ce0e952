/*
 * Bit flags for shadow direction that combine with OR, e.g. LEFT | DOWN == 0x9.
 */
package com.path.common.util;

public class CommonsViewUtils$ShadowDirection {
    public static final int LEFT = 0x1;
    public static final int RIGHT = 0x2;
    public static final int UP = 0x4;
    public static final int DOWN = 0x8;
}
