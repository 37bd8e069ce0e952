/*
 * Holds the announcements list from a response and prunes invalid entries after parsing. It also
 * keeps the time the response was stamped, so callers can ask whether it is still fresh.
 */
package com.path.server.path.response2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.base.prefs.BuildPrefs;
import com.path.base.util.ModelUtils;
import com.path.base.util.TimeUtil;
import com.path.server.path.model2.Announcement;
import com.path.server.path.model2.ValidateIncoming;
import com.path.server.path.response.RequiresPostProcessing;

import java.io.Serializable;
import java.util.List;

public class AnnouncementResponse implements ValidateIncoming,RequiresPostProcessing,Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 86400000 ms is one day, so the normal freshness window is twelve hours, stored in
     * nanoseconds to match System.nanoTime.
     */
    private static final long ANNOUNCEMENT_TIMEOUT = TimeUtil.millisToNanos(86400000L) / 2L;
    private static final long ANNOUNCEMENT_TIMEOUT_DEBUG = TimeUtil.millisToNanos(60000L);

    private List<Announcement> announcements;
    private Long createdNs;

    @JsonProperty("announcements")
    public List<Announcement> getAnnouncements() {
        return this.announcements;
    }

    @JsonProperty("announcements")
    public void setAnnouncements(List<Announcement> announcements) {
        this.announcements = announcements;
    }

    @JsonIgnore
    public boolean isFresh() {
       long timeout = BuildPrefs.isAnnouncementDebugTimeoutEnabled() ? ANNOUNCEMENT_TIMEOUT_DEBUG : ANNOUNCEMENT_TIMEOUT;
       // Fresh means stamped less than one timeout ago: with a twelve hour window, a stamp five
       // hours old passes and one thirteen hours old fails. Until initCreatedNS has been called
       // this returns false.
       return (createdNs != null && System.nanoTime() - timeout < createdNs);
    }

    public void initCreatedNS() {
        createdNs = System.nanoTime();
    }

    @Override
    public void postProcess() {
        validate();
    }

    @Override
    public boolean validate() {
        ModelUtils.removeInvalid(announcements);
        return true;
    }


}
