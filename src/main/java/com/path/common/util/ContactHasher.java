/*
 * Hashes strings with HMAC-SHA256 under a fixed key and renders the digest as hex or Base64. The
 * static initializer builds KEY_SPEC only when the platform lists the Mac algorithm; if it does
 * not, or key setup throws, KEY_SPEC stays null and isHashSupported returns false. Each hash call
 * lowercases the input, uses a fresh Mac, and wraps any failure first as NoSuchAlgorithmException,
 * then as HashException for the caller.
 */
package com.path.common.util;

import com.path.common.exceptions.HashException;
import com.path.common.util.commons.Base64;
import com.path.common.util.commons.Hex;

import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.Locale;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ContactHasher {
    public static final String SECRET = "CONTACT_HASH_SECRET_PLACEHOLDER";

    public static final String CHARSET = "UTF-8";
    public static final String ALGORITHM = "HmacSHA256";
    public static final SecretKeySpec KEY_SPEC;

    static {
        SecretKeySpec keySpec = null;
        try {
            boolean supported = false;
            Set<String> algorithms = Security.getAlgorithms("Mac");
            for (String algorithm: algorithms) {
                // Compared ignoring case, so a listing such as HMACSHA256 also counts.
                if (ALGORITHM.equalsIgnoreCase(algorithm)) {
                    supported = true;
                    break;
                }
            }
            if (supported) {
                // The key bytes are SECRET encoded as UTF-8.
                byte[] keyBytes = SECRET.getBytes(CHARSET);
                keySpec = new SecretKeySpec(keyBytes, ALGORITHM);
            }
        } catch (Throwable t) {
            Ln.e(t, "Unable to initialize contact hasher");
        }
        KEY_SPEC = keySpec;
    }

    public static boolean isHashSupported(){
        return KEY_SPEC != null;
    }

    private static byte[] prepareStringForHash(String s) throws NoSuchAlgorithmException {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            // A null KEY_SPEC makes init throw, which reaches callers as HashException; a new Mac
            // per call means no instance is shared between threads.
            mac.init(KEY_SPEC);
            return mac.doFinal(s.toLowerCase(Locale.getDefault()).getBytes(CHARSET));
        } catch (Throwable t) {
            throw new NoSuchAlgorithmException(t);
        }
    }

    public static String hash64(String s) throws HashException {
        try {
            return encodeWithBase(prepareStringForHash(s), ContactHasher$ENCODE_BASE.BASE64);
        } catch (NoSuchAlgorithmException e) {
            throw new HashException(e);
        }
    }

    public static String hash16(String s) throws HashException {
        try {
            return encodeWithBase(prepareStringForHash(s), ContactHasher$ENCODE_BASE.BASE16);
        } catch (NoSuchAlgorithmException e) {
            throw new HashException(e);
        }
    }

    private static String encodeWithBase(byte[] hash, ContactHasher$ENCODE_BASE base){
        // The 32-byte digest becomes 64 characters in hex or 44 in padded Base64.
        return base == ContactHasher$ENCODE_BASE.BASE16 ? new String(Hex.encodeHex(hash)) : new String(Base64.encodeBase64(hash));
    }

}
