package com.path.base.util;

/**
 * How a duration of exactly one unit is written: REGULAR uses that unit ("1 hour"), while
 * USE_LOWER_UNIT_FOR_ONE_ELEMENT goes down to the next smaller unit ("60 minutes").
 */
public enum TimeUtil$DurationExpectedFormat {
    REGULAR,
    USE_LOWER_UNIT_FOR_ONE_ELEMENT
}
