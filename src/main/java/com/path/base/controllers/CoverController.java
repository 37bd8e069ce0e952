/*
 * Decides when a user's cover must be fetched again, and queues FetchUserCoverJob or
 * UploadCoverJob on the JobManager instead of calling the network itself. Reads come from
 * CoverModel. A missing cover, or one whose local update time is older than coverStaleMillis,
 * triggers a background fetch while the current value is still returned. When nothing is cached
 * but the user or messageable is known, a new Cover holding only that user is returned in place of
 * a real one.
 */
package com.path.base.controllers;

import android.net.Uri;

import com.path.base.UserSession;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.user.FetchUserCoverJob;
import com.path.base.jobs.user.UploadCoverJob;
import com.path.base.util.TimeUtil;
import com.path.model.BaseMessageableModel;
import com.path.model.BaseUserModel;
import com.path.model.CoverModel;
import com.path.server.path.model2.Cover;
import com.path.server.path.model2.Messageable;
import com.path.server.path.model2.User;

import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Singleton;
import com.path.server.path.model2.Messageable$Type;

@Singleton
public class CoverController extends BaseController {

    /**
     * Raw millisecond values.
     */
    private static final long coverStaleMillis = 172800000L;
    private static final long shortRefreshMillis = 300000L;
    private static final long longRefreshMillis = 1800000L;

    private final BaseUserModel userModel;
    private final BaseMessageableModel messageableModel;
    private final CoverModel coverModel;
    private final JobManager jobManager;
    private final UserSession userSession;
    private final StoreController storeController;

    @Inject
    public CoverController(BaseUserModel userModel, BaseMessageableModel messageableModel, CoverModel coverModel,
                           JobManager jobManager, UserSession userSession, StoreController storeController) {
        this.userModel = userModel;
        this.messageableModel = messageableModel;
        this.coverModel = coverModel;
        this.jobManager = jobManager;
        this.userSession = userSession;
        this.storeController = storeController;
    }

    public void refreshCover(String userId){
        fetchCover(userId, false);
    }

    public void fetchCover(String userId, boolean broadcast){
        // Broadcasting fetches are delayed by 5000 ms; refreshCover comes through here with
        // broadcast false, so its job is queued with no delay.
        long delay = broadcast ? 5000L : 0L;
        jobManager.addJob(FetchUserCoverJob.forUserId(userId, true, broadcast, delay));
    }

    public void fetchCover(String id, String firstTimeToken, long delayInMs) {
        fetchCover(id, firstTimeToken, delayInMs, FetchUserCoverJob.DEFAULT_RETRY_LIMIT);
    }

    /**
     * Always broadcasts, and lets the caller pick the delay and retry limit; the three-argument
     * overload passes FetchUserCoverJob.DEFAULT_RETRY_LIMIT.
     */
    public void fetchCover(String id, String firstTimeToken, long delayInMs, int retryLimit) {
        jobManager.addJob(FetchUserCoverJob.forUserId(id, true, true, delayInMs)
                .withUnacceptedUrl(firstTimeToken)
                .withRetryLimit(retryLimit));
    }

    public void uploadCover(Uri uri, Collection<StickerController.StickerSerializableInfo> stickers) {
        jobManager.addJob(new UploadCoverJob(uri));
        storeController.onStickersUsed(stickers);
    }

    public void fetchLatestCover(String userId){
        jobManager.addJob(FetchUserCoverJob.ofJabberId(userId, false));
    }

    /**
     * The stale check runs before any placeholder is built, so the job's second argument reflects
     * whether a real cached cover exists. Example: nothing cached but a known user queues a job
     * with false and returns a new Cover wrapping that user; an unknown user as well returns null.
     */
    public Cover getCover(String userId){
        Cover cover = coverModel.getById(userId);
        if (isCoverStale(userId, cover))
            jobManager.addJob(FetchUserCoverJob.forUserId(userId, cover != null, false, 0));
        if (cover == null){
            User user = userModel.getById(userId);
            if (user != null){
                cover = new Cover();
                cover.setUser(user);
            }
        }
        return cover;
    }

    /**
     * A null cover makes this reload from CoverModel, and a cover that is still missing counts as
     * stale. Example: an update 172800001 ms ago is stale, while one exactly 172800000 ms ago is
     * not, because the comparison is strict.
     */
    public boolean isCoverStale(String userId, Cover cover){
        if (cover == null)
            cover = coverModel.getById(userId);
        return (cover == null || System.currentTimeMillis() - cover.getLocalUpdatedMillis() > coverStaleMillis);
    }

    public Cover getCoverForMessageable(String messageableId){
        Messageable messageable = messageableModel.getMessageableOrNull(messageableId);
        Cover cover = null;
        // Only a missing messageable or one of type USER is handled; any other type returns null
        // and queues no job.
        if (messageable == null || messageable.getType() == Messageable$Type.USER){
            String userId = messageable != null ? messageable.getId() : null;
            // With no messageable, the fetch is keyed by the raw messageableId through ofJabberId,
            // and no cached cover is read.
            if (userId == null){
                jobManager.addJob(FetchUserCoverJob.ofJabberId(messageableId, false));
            } else {
                cover = coverModel.getById(userId);
                // Applies the same staleness rule as isCoverStale to the cover already loaded.
                if (cover == null || System.currentTimeMillis() - cover.getLocalUpdatedMillis() > coverStaleMillis)
                    jobManager.addJob(FetchUserCoverJob.forUserId(userId, cover != null, false, 0L));
            }
            // The cast to User depends on the check above: this branch runs only for USER-typed
            // messageables.
            if (cover == null && messageable != null){
                cover = new Cover();
                cover.setUser((User)messageable);
            }
        }
        return cover;
    }

}
