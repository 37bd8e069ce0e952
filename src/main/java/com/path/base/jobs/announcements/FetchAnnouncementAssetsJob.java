/*
 * Downloads and caches every asset image of one announcement, found by id in the cached
 * announcement response, then marks that announcement cached and saves the response back. It is
 * persisted, needs network and is retried after any throwable, so a failed download leads to
 * another attempt. Nothing happens when the cached response is missing or stale, the id is not in
 * it, or the announcement is expired or already cached.
 */
package com.path.base.jobs.announcements;

import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.network.HttpDiskCache;
import com.path.model.ObjectCacheModel;
import com.path.server.path.model2.Announcement;
import com.path.server.path.model2.AnnouncementCard;
import com.path.server.path.model2.AnnouncementCardAsset;
import com.path.server.path.model2.ObjectCache;
import com.path.server.path.response2.AnnouncementResponse;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class FetchAnnouncementAssetsJob extends PathBaseJob {
    private static final long TIMEOUT_MS = 10000L;

    @Inject transient ObjectCacheModel objectCacheModel;
    @Inject transient HttpDiskCache httpDiskCache;
    /**
     * Not transient, so the id survives persistence of the job.
     */
    private String id;

    public FetchAnnouncementAssetsJob(String id) {
        super(new Params(JobPriority.MEDIUM_HIGH).requireNetwork().persist());
        this.id = id;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws InterruptedException {
        AnnouncementResponse announcementResponse = objectCacheModel.getCachedObject("ANNOUNCEMENT", AnnouncementResponse.class, true);
        if(announcementResponse == null || !announcementResponse.isFresh()) return;

        List<Announcement> announcements = announcementResponse.getAnnouncements();
        if(announcements == null || announcements.size() < 1) return;

        for(Announcement announcement : announcements) {
            // Only the announcement with the matching id is handled, and the loop ends after it.
            if(!announcement.getId().equals(id)) continue;
            if(announcement.isExpired() || announcement.isCached()) return;

            boolean success = true;
            for(AnnouncementCard card: announcement.getCards()) {
                for(AnnouncementCardAsset asset : card.getAssets().values()) {
                    // The non-short-circuit &= still fetches every asset after a failure. Example:
                    // with three assets where the second fetch returns null, success becomes
                    // false, the third asset is still fetched, and the job then throws.
                    success &= httpDiskCache.fetchFile(asset.getUrls().getScaledUrl(), TIMEOUT_MS, TimeUnit.MILLISECONDS) != null;
                }
            }

            // Throwing skips setCached, so the retry sees the announcement as uncached and fetches
            // again.
            if(!success) throw new RuntimeException("image loading failed");

            announcement.setCached(true);
            ObjectCache objectCache = new ObjectCache("ANNOUNCEMENT");
            objectCache.setObj(announcementResponse);
            // The whole response is saved, since the cached flag lives on the announcement inside
            // it.
            objectCacheModel.save(objectCache, true, true);
            return;
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return true;
    }
}
