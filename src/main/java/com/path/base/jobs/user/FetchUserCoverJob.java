/*
 * Fetches a user's cover, identified by user id or jabber id, and posts it as a
 * FetchedUserCoverEvent. With refreshIfExists, the cover is read from the server's user info. In
 * that case CoverController may be asked to fetch again after a backoff while an upload is still
 * pending or the server still returns the unaccepted URL. Without refreshIfExists, a jabber id is
 * first resolved to a user id through the messageable model and the cover comes from CoverModel.
 * An empty event is posted when no user or cover is found.
 */
package com.path.base.jobs.user;

import com.path.server.path.model2.Messageable$Type;
import com.path.base.controllers.CoverController;
import com.path.base.events.messageable.FetchedMessageableEvent;
import com.path.base.events.messageable.FetchedMessageableEvent$Util;
import com.path.base.events.user.FetchedUserCoverEvent;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.common.util.Ln;
import com.path.model.BaseMessageableModel;
import com.path.model.BaseUserModel;
import com.path.model.CoverModel;
import com.path.server.path.model2.Cover;
import com.path.server.path.model2.Messageable;
import com.path.server.path.model2.ServerProcessingState;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class FetchUserCoverJob extends PathBaseJob {

    /**
     * retryLimit itself starts at 0, so retries happen only after withRetryLimit.
     */
    public static int DEFAULT_RETRY_LIMIT = 5;

    private String userId;
    private String jabberId;
    private boolean refreshIfExists;
    private boolean forUpload;
    private String unnaceptedUrl;
    /**
     * A value of 0 turns off the retry path in onRun.
     */
    private int retryLimit = 0;
    @Inject transient BaseUserModel userModel;
    @Inject transient BaseMessageableModel messageableModel;
    @Inject transient CoverController coverController;
    @Inject transient CoverModel coverModel;

    /**
     * Private, so that the factories below set one of the two ids and leave the other null.
     */
    private FetchUserCoverJob(String userId, String jabberId, boolean refreshIfExists, boolean forUpload, long delay) {
        super(new Params(JobPriority.FETCH_USER).requireNetwork().delayInMs(delay));
        this.userId = userId;
        this.jabberId = jabberId;
        this.refreshIfExists = refreshIfExists;
        this.forUpload = forUpload;
    }

    public static FetchUserCoverJob forUserId(String userId, boolean refreshIfExists, boolean forUpload, long delay) {
        return new FetchUserCoverJob(userId, null, refreshIfExists, forUpload, delay);
    }

    /**
     * Jabber-id jobs are never for an upload and start with no delay.
     */
    public static FetchUserCoverJob ofJabberId(String jabberId, boolean refreshIfExists) {
        return new FetchUserCoverJob(null, jabberId, refreshIfExists, false, 0);
    }

    /**
     * Returns this so it can be chained after a factory call, like withRetryLimit.
     */
    public FetchUserCoverJob withUnacceptedUrl(String unaccepted) {
        this.unnaceptedUrl = unaccepted;
        return this;
    }

    public FetchUserCoverJob withRetryLimit(int limit) {
        retryLimit = limit;
        return this;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        if (refreshIfExists) {
            Cover cover = null;
            // The user id takes precedence when both ids are non-blank.
            if (StringUtils.isNotBlank(userId)) {
                cover = getWebServiceClient().getUserInfo(userId).getCover();
            } else if (StringUtils.isNotBlank(jabberId)) {
                cover = getWebServiceClient().getUserInfoByJabberId(jabberId).getCover();
            }
            String profileUrl = cover.getUser().getPhotoUrl();
            String coverUrl = cover.getSmallUrl();
            Ln.d("COVER_PHOTO_URL profile: %s", cover.getUser().getPhotoUrl());
            Ln.d("COVER_PHOTO_URL cover: %s", cover.getSmallUrl());
            // While retries remain, a retry happens when the user's own upload is still pending, or
            // when the server still returns the URL marked as unaccepted.
            if (retryLimit > 0 && ((userId != null && forUpload && cover.getState() == ServerProcessingState.pending)
                    || (unnaceptedUrl != null && (unnaceptedUrl.equals(profileUrl) || unnaceptedUrl.equals(coverUrl))))) {
                // Example: if getRetryBackoffSeconds returns 2, the value passed to fetchCover is
                // 2 * 1000 * 5 = 10000.
                long backoff = getRetryBackoffSeconds() * 1000 * 5;
                // retryLimit - 1 is passed on so each follow-up job has one retry fewer.
                coverController.fetchCover(userId, unnaceptedUrl, backoff, retryLimit - 1);
                Ln.e("received same url, retrying soon %s", backoff);
            } else {
                // After an upload the event goes out through postDelayed(3000) rather than at
                // once.
                if (forUpload) {
                    new FetchedUserCoverEvent(cover, jabberId).postDelayed(3000);
                } else {
                    new FetchedUserCoverEvent(cover, jabberId).post();
                }
            }
        } else {
            if (userId == null) {
                // Only a USER-type messageable supplies a user id, but any messageable found is
                // still posted as a FetchedMessageableEvent.
                Messageable messageable = messageableModel.getMessageable(jabberId, true, null);
                if (messageable != null && messageable.getType() == Messageable$Type.USER) {
                    userId = messageable.getId();
                }
                if (messageable != null) {
                    eventBus.post(FetchedMessageableEvent$Util.create(messageable));
                }
            }
            // With no user id, an empty FetchedUserCoverEvent tells listeners nothing was found.
            if (userId == null) {
                new FetchedUserCoverEvent().post();
                return;
            }
            // Failures of getOrFetch are caught and turned into an empty event, so the re-run
            // allowed by shouldReRunOnThrowable applies only to throwables from the refresh
            // branch.
            try {
                Cover cover = coverModel.getOrFetch(userId, true);
                new FetchedUserCoverEvent(cover, jabberId).post();
            } catch (Throwable t) {
                new FetchedUserCoverEvent().post();
            }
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
