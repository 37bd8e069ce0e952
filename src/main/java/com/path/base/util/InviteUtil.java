package com.path.base.util;

/**
 * Helpers for inviting people by text message.
 */
public class InviteUtil {
    /**
     * Separates the recipients of one SMS in an smsto: address.
     */
    public static final String SMS_RECIPIENT_SEPARATOR = ";";
}
