/*
 * Computes two digests of a string's UTF-8 bytes with the standard MessageDigest and Mac classes,
 * encoding the results with the bundled Hex and Base64 encoders.
 */
package com.path.common.util;

import com.path.common.util.commons.Base64;
import com.path.common.util.commons.Hex;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HashUtil {

    /**
     * Lowercase hex MD5 of the string's UTF-8 bytes.
     */
    public static String md5(String s) {
        // MD5 and UTF-8 are required on every Java platform, so their failures are rethrown
        // unchecked instead of being declared.
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return new String(Hex.encodeHex(digest.digest(s.getBytes("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Base64 of the HMAC-SHA1 of the string's UTF-8 bytes under the key.
     */
    public static String hmacSha1Base64(String data, byte[] key)
            throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException {
        // Unlike md5(), setup failures such as a rejected key reach the caller as checked
        // exceptions.
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        return Base64.encodeBase64String(mac.doFinal(data.getBytes("UTF-8")));
    }
}
