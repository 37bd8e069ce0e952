package com.path.jobs.messaging;

/**
 * Chat job with empty onAdded and onCancel hooks; subclasses supply only the sync logic.
 */
public abstract class ChatJob extends BaseChatJob {

    /**
     * create a job to sync messages to the server.
     *
     * @param priority the job's priority
     */
    public ChatJob(BaseChatJob$Priority priority) {
        super(priority);
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onCancel() {
    }
}
