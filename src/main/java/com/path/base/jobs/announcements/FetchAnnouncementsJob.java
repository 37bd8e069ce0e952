/*
 * Refreshes the cached announcement response from the server unless the cached copy is still
 * fresh, and keeps only the first announcement. For an announcement already read on this device it
 * queues MarkAnnouncementReadJob; for one whose assets are not yet cached it queues
 * FetchAnnouncementAssetsJob. The cached flag is carried over from the old response when the same
 * id was already cached there. The job is not persisted, and a failure is not retried.
 */
package com.path.base.jobs.announcements;

import com.path.base.controllers.AnnouncementController;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.common.util.guava.Lists;
import com.path.model.ObjectCacheModel;
import com.path.server.path.model2.Announcement;
import com.path.server.path.model2.ObjectCache;
import com.path.server.path.response2.AnnouncementResponse;

import java.util.List;

import javax.inject.Inject;

public class FetchAnnouncementsJob extends PathBaseJob {
    @Inject ObjectCacheModel objectCacheModel;
    @Inject AnnouncementController announcementController;
    @Inject JobManager jobManager;

    public FetchAnnouncementsJob() {
        super(new Params(JobPriority.MEDIUM_HIGH).requireNetwork());
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        AnnouncementResponse oldAnnouncementResponse = objectCacheModel.getCachedObject("ANNOUNCEMENT", AnnouncementResponse.class, true);
        if(oldAnnouncementResponse != null && oldAnnouncementResponse.isFresh()) {
            return;
        }

        // A null response leaves the cache as it was and queues nothing.
        AnnouncementResponse announcementResponse = getWebServiceClient().fetchAnnouncements();
        ObjectCache objectCache = new ObjectCache("ANNOUNCEMENT");
        if (announcementResponse != null) {
            announcementResponse.initCreatedNS();

            List<Announcement> announcements = announcementResponse.getAnnouncements();
            List<String> cacheAssetsForIds = Lists.newArrayList();
            if(announcements != null && announcements.size() > 0) {
                // only the first announcement is kept
                Announcement firstAnnouncement = announcements.get(0);
                announcements.clear();
                announcements.add(firstAnnouncement);

                List<String> readAnnouncementIds = announcementController.getReadAnnouncementIds();
                List<Announcement> readAnnouncements = Lists.newArrayList();
                // Example: a server list of A, B and C shrinks to A. If A is among the read ids, a
                // mark-read job is queued and A is removed, so an empty list is saved. If not, and
                // the old response held A with its assets cached, A is marked cached; otherwise
                // A's id goes to cacheAssetsForIds.
                for(Announcement announcement : announcements) {
                    boolean missingAssets = true;
                    if(readAnnouncementIds.contains(announcement.getId())) {
                        readAnnouncements.add(announcement);
                        jobManager.addJob(new MarkAnnouncementReadJob(announcement.getId()));
                        missingAssets = false;
                    } else if(oldAnnouncementResponse != null && oldAnnouncementResponse.getAnnouncements() != null && oldAnnouncementResponse.getAnnouncements().size() > 0) {
                        for(Announcement oldAnnouncement : oldAnnouncementResponse.getAnnouncements()) {
                            if(oldAnnouncement.getId().equals(announcement.getId())) {
                                if(oldAnnouncement.isCached()) {
                                    announcement.setCached(true);
                                    missingAssets = false;
                                }
                                break;
                            }
                        }
                    }

                    if(missingAssets) {
                        cacheAssetsForIds.add(announcement.getId());
                    }
                }
                // Read announcements are removed after the loop, because removing them inside the
                // for-each would break the iteration with a ConcurrentModificationException.
                announcements.removeAll(readAnnouncements);
            }

            objectCache.setObj(announcementResponse);
            // Saved before the asset jobs are queued, because each asset job looks up its
            // announcement in this cached response.
            objectCacheModel.save(objectCache, true, true);

            if(!cacheAssetsForIds.isEmpty()) {
                for(String id : cacheAssetsForIds) {
                    jobManager.addJob(new FetchAnnouncementAssetsJob(id));
                }
            }
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A failed fetch is dropped rather than retried.
        return false;
    }
}
