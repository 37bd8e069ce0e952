/*
 * Marks one announcement as read. When added, it records the id locally and empties the
 * announcement list in the cached response; when run, it reports the id to the server. It is
 * persisted at low priority and needs network.
 */
package com.path.base.jobs.announcements;

import com.path.base.controllers.AnnouncementController;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.model.ObjectCacheModel;
import com.path.server.path.model2.ObjectCache;
import com.path.server.path.response2.AnnouncementResponse;

import java.io.IOException;
import java.net.ConnectException;

import javax.inject.Inject;

public class MarkAnnouncementReadJob extends PathBaseJob {
    @Inject AnnouncementController announcementController;
    @Inject ObjectCacheModel objectCacheModel;
    private final String id;

    public MarkAnnouncementReadJob(String id) {
        super(new Params(JobPriority.LOW).requireNetwork().persist());
        this.id = id;
    }

    @Override
    public void onAdded() {
        announcementController.markAsRead(id);
        // When the cached response is null, an ObjectCache holding null is still saved below.
        AnnouncementResponse response = objectCacheModel.getCachedObject("ANNOUNCEMENT", AnnouncementResponse.class, false);
        if(response != null && response.getAnnouncements() != null) {
            response.getAnnouncements().clear();
        }
        ObjectCache objectCache = new ObjectCache("ANNOUNCEMENT");
        objectCache.setObj(response);
        objectCacheModel.save(objectCache, true, true);
    }

    @Override
    public void onRun() {
        getWebServiceClient().markAnnouncementRead(id);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Example: a SocketTimeoutException is an IOException and is retried; a ConnectException
        // is not, nor is any exception outside IOException.
        return throwable instanceof IOException && !(throwable instanceof ConnectException);
    }
}
