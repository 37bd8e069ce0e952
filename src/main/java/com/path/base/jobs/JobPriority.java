/*
 * Ranks the app's jobs by a fixed integer, which Params hands to the job queue through
 * getIntValue. The values are all different and fall from 100 for URGENT to 1 for database
 * clean-up.
 */
package com.path.base.jobs;

/**
 * Priorities of the app's jobs; a higher value runs first.
 */
public enum JobPriority {
    URGENT(100),
    USER_FACING(90),
    HIGH(80),
    FETCH_USER(70),
    MEDIUM_HIGH(60),
    MEDIUM(50),
    LOW(40),
    DATA_REFRESH_HIGH(30),
    DATA_REFRESH_MEDIUM(25),
    FRIEND_LIST_REFRESH(22),
    DATA_REFRESH_LOW(20),
    MIXPANEL_SUPERS(12),
    MIXPANEL_EVENT(11),
    MIXPANEL_DELAYED_EVENT(10),
    FILE_CACHE_GARBAGE_COLLECT(2),
    DATABASE_GARBAGE_COLLECT(1);

    private final int intValue;

    JobPriority(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }
}
