package com.path.base.util;

/**
 * Where an event goes: ANALYTICS only to the analytics provider, AB_TEST only to the A/B test
 * controller, ALL to both.
 */
public enum AnalyticsReporter$Event$EventType {
    ALL,
    ANALYTICS,
    AB_TEST
}
