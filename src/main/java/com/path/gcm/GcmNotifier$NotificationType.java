package com.path.gcm;

/**
 * Kinds of push notification. The value travels as the "activity" extra of the notification's
 * intent and as the "activity" field of a push message.
 */
public enum GcmNotifier$NotificationType {
    GENERIC("generic"),
    NEW_MESSAGE("new_message"),
    NEW_MOMENT("new_moment"),
    PERSON_TAGGED("person_tagged");

    private final String val;

    GcmNotifier$NotificationType(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }

    /**
     * Unknown or missing values read as GENERIC.
     */
    public static GcmNotifier$NotificationType fromVal(String val) {
        for (GcmNotifier$NotificationType type : values()) {
            if (type.val.equals(val)) {
                return type;
            }
        }
        return GENERIC;
    }
}
