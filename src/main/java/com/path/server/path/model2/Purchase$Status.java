package com.path.server.path.model2;

public enum Purchase$Status {
    purchased,
    cancelled,
    refunded;

    /** Maps an ordinal to its status, falling back to cancelled when out of range. */
    public static Purchase$Status valueOf(int ordinal) {
        Purchase$Status[] statuses = values();
        if (ordinal >= 0 && ordinal < statuses.length) {
            return statuses[ordinal];
        } else {
            return cancelled;
        }
    }
}
