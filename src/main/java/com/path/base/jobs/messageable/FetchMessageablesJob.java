/*
 * Loads a list of messageables by jabber id and posts them together in one
 * FetchedMessageablesEvent. A list longer than 100 is cut so that this job keeps the first
 * partition. Each later partition runs as its own job, with the same refreshIfExists flag, added
 * through the JobManager service. messageableModel is injected under id 141.
 */
package com.path.base.jobs.messageable;

import com.path.base.App;
import com.path.base.events.messageable.FetchedMessageablesEvent;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.common.util.guava.Lists;
import com.path.model.BaseMessageableModel;
import com.path.server.path.model2.Messageable;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class FetchMessageablesJob extends PathBaseJob {
    @Inject transient BaseMessageableModel messageableModel;
    /**
     * Not final because onRun replaces it with the first partition.
     */
    private List<String> jabberIds;
    private final boolean refreshIfExists;


    private FetchMessageablesJob(List<String> jabberIds, boolean refreshIfExists) {
        super(new Params(JobPriority.FETCH_USER).requireNetwork());
        this.jabberIds = jabberIds;
        this.refreshIfExists = refreshIfExists;
    }

    public static FetchMessageablesJob create(List<String> jabberIds, boolean refreshIfExists){
        return new FetchMessageablesJob(jabberIds, refreshIfExists);
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        // large requests are split; the remaining chunks are enqueued as separate jobs
        if(jabberIds.size() > 100){
            // Example: 250 ids give partitions of 100, 100 and 50; this job keeps the first 100
            // and two new jobs are added for the rest. A list of exactly 100 is not split.
            List<List<String>> partitions = Lists.partition(jabberIds, 100);
            jabberIds = partitions.get(0);
            JobManager jobManager = App.getService(JobManager.class);
            for(int i = 1; i < partitions.size(); i++){
                jobManager.addJob(new FetchMessageablesJob(partitions.get(i), refreshIfExists));
            }
        }
        // refreshIfExists true forces fetchMessageables; otherwise loadMessageables is called with
        // true. A null collection posts nothing.
        Collection<Messageable> messageables = refreshIfExists ? messageableModel.fetchMessageables(jabberIds) : messageableModel.loadMessageables(jabberIds, true);
        if (messageables != null)
            eventBus.post(new FetchedMessageablesEvent(messageables));

    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
