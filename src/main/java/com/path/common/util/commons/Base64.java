/*
 * Static pass-throughs to the commons-codec Base64 methods of the same names; the results and the
 * handling of bad input are whatever that library gives.
 */
package com.path.common.util.commons;

/**
 * Base64 coding (standard alphabet, no line breaks), on commons-codec.
 */
public class Base64 {

    public static byte[] encodeBase64(byte[] data) {
        return org.apache.commons.codec.binary.Base64.encodeBase64(data);
    }

    public static String encodeBase64String(byte[] data) {
        return org.apache.commons.codec.binary.Base64.encodeBase64String(data);
    }

    public static byte[] decodeBase64(String data) {
        return org.apache.commons.codec.binary.Base64.decodeBase64(data);
    }
}
