package com.path.common.util.commons;

/**
 * Lowercase hex coding, on commons-codec.
 */
public class Hex {

    public static char[] encodeHex(byte[] data) {
        return org.apache.commons.codec.binary.Hex.encodeHex(data);
    }
}
