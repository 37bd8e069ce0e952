package com.path.base.util;

/**
 * Which address book contacts a query returns.
 */
public enum ContactsAccessor$ContactFilter {
    PHONE_ONLY,
    EMAIL_OR_PHONE_ONLY,
    ONLY_THESE_IDS
}
