/*
 * Chooses which id an event is sent under. The tracking name is stored as distinct_id_kind, and
 * DISABLED events are dropped.
 */
package com.path.base.util;

public enum AnalyticsReporter$DistinctIdType
{
    DEVICE_ID("session_id"), 
    USER_ID("user_id"), 
    DISABLED("disabled");
    
    String trackingName;
    
    private AnalyticsReporter$DistinctIdType(String trackingName) {
        this.trackingName = trackingName;
    }
    
    public String getTrackingName() {
        return this.trackingName;
    }
}
