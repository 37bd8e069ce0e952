package com.path.base.jobs;

/**
 * The job queue's Params, built from a JobPriority.
 */
public class Params extends com.path.android.jobqueue.Params {

    public Params(JobPriority priority) {
        super(priority.getIntValue());
    }

    public Params requireNetwork() {
        return setRequiresNetwork(true);
    }

    public Params setRequiresNetwork(boolean requiresNetwork) {
        this.requiresNetwork = requiresNetwork;
        return this;
    }

    /**
     * Keeps the job on disk until it finishes, so it survives a restart of the app.
     */
    public Params persist() {
        persistent = true;
        return this;
    }

    /**
     * Jobs of one group run one at a time.
     */
    public Params groupBy(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public Params delayInMs(long delayMs) {
        this.delayMs = delayMs;
        return this;
    }

    public Params addTag(String tag) {
        tags.add(tag);
        return this;
    }

    /**
     * Never runs next to another job of its class.
     */
    public Params singleInstance() {
        singleInstance = true;
        return this;
    }
}
