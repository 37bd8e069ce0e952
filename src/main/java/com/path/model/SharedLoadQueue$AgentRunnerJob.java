/*
 * Job that runs one queued wrapper on a job-manager worker; the generation check, the handling and
 * the error logging all happen in the wrapper's runIfCurrent.
 */
package com.path.model;

import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;

class SharedLoadQueue$AgentRunnerJob extends PathBaseJob {
    private final SharedLoadQueue$WrapperPool$LoadQueueItemWrapper loadQueueItemWrapper;

    protected SharedLoadQueue$AgentRunnerJob(BaseModel model, SharedLoadQueue$WrapperPool$LoadQueueItemWrapper loadQueueItemWrapper) {
        // Jobs from agents of the same model class share one group named after that class's simple
        // name, and each job waits for network.
        super(new Params(JobPriority.DATA_REFRESH_MEDIUM).requireNetwork().groupBy("model-agent-" + model.getClass().getSimpleName()));
        this.loadQueueItemWrapper = loadQueueItemWrapper;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        loadQueueItemWrapper.runIfCurrent();
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

}
