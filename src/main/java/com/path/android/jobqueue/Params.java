package com.path.android.jobqueue;

import java.util.HashSet;
import java.util.Set;

/**
 * How a job is queued: its priority (higher runs first), whether it waits for the network, whether
 * it is kept on disk until it finishes, its group (jobs of one group run one at a time, in order)
 * and its initial delay.
 */
public class Params {
    protected int priority;
    protected boolean requiresNetwork;
    protected boolean persistent;
    protected String groupId;
    protected long delayMs;
    protected boolean singleInstance;
    protected final Set<String> tags = new HashSet<>();

    public Params(int priority) {
        this.priority = priority;
    }

    /** sets the group id */
    public Params setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }
}
