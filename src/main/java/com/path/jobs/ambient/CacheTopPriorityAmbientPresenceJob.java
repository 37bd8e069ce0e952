/*
 * Refreshes the in-memory ambient presence cache from the stored model, either for one user or for
 * everyone. onRun first purges expired rows from the model, then either caches one user's stored
 * presence or rebuilds the whole cache from the current presences.
 */
package com.path.jobs.ambient;

import com.path.android.jobqueue.Params;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.PathBaseJob;
import com.path.controllers.AmbientPresenceController;
import com.path.model.AmbientPresenceModel;
import com.path.server.path.model2.AmbientPresence;

import java.util.Map;

import javax.inject.Inject;

public class CacheTopPriorityAmbientPresenceJob extends PathBaseJob {
    private static final String GROUP = "cache_top_priority_ambient_presence_";
    @Inject AmbientPresenceController ambientPresenceController;
    @Inject AmbientPresenceModel ambientPresenceModel;
    
    private final String userJabberId;
    
    public CacheTopPriorityAmbientPresenceJob() {
        this(null);
    }
    
    public CacheTopPriorityAmbientPresenceJob(String userJabberId) {
        // A null id gives the bare prefix as the group id; otherwise the user's id is appended, so
        // jobs for the same user share one group.
        super(new Params(JobPriority.DATA_REFRESH_LOW.getIntValue()).setGroupId(GROUP + (userJabberId == null ? "" : userJabberId)));
        this.userJabberId = userJabberId;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        // Purging first keeps expired presences from being read into the cache below.
        ambientPresenceModel.deleteExpired();
        if(userJabberId != null) {
            AmbientPresence presence = ambientPresenceModel.getPresence(userJabberId);
            ambientPresenceController.cachePresence(userJabberId, presence);
        } else {
            Map<String, AmbientPresence> presences = ambientPresenceModel.loadCurrentPresences();
            // Presences are loaded before the cache is cleared, so the cache is empty only between
            // these two calls and afterwards holds only current entries.
            ambientPresenceController.clearCache();
            ambientPresenceController.cachePresences(presences);
        }
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A failed refresh is dropped, not retried.
        return false;
    }
}
