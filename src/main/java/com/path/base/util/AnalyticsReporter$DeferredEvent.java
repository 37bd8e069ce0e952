/*
 * Wraps an event that waited for a user id, together with its properties and name suffix, and
 * records System.nanoTime when it is created. markDelayed later stores the wait, rounded to whole
 * seconds, as event_delayed, creating the properties object first when it is null.
 */
package com.path.base.util;

import org.json.JSONObject;

public class AnalyticsReporter$DeferredEvent
{
    final AnalyticsReporter$Event event;
    JSONObject properties;
    final String eventSuffix;
    final long nanoTime;
    
    public AnalyticsReporter$DeferredEvent(AnalyticsReporter$Event event, JSONObject jsonObject, String eventSuffix) {
        this.event = event;
        this.properties = jsonObject;
        this.eventSuffix = eventSuffix;
        this.nanoTime = System.nanoTime();
    }
    
    public long getDelaySeconds() {
        return Math.round((double)(System.nanoTime() - this.nanoTime) / TimeUtil.millisToNanos(1000L));
    }
    
    public void markDelayed() {
        if (this.properties == null)
            this.properties = new JSONObject();
        JsonUtil.put(this.properties, "event_delayed", this.getDelaySeconds());
    }
}
