package com.path.common.util;

/**
 * The text form of a contact hash.
 */
public enum ContactHasher$ENCODE_BASE {
    BASE16,
    BASE64
}
