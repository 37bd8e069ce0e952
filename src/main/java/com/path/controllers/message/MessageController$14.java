/*
 * Runnable that looks up a conversation by id and starts a history fetch for it. It posts a
 * FetchingConversationHistoryEvent and queues a FetchConversationHistoryJob.
 */
package com.path.controllers.message;

import com.path.events.messaging.FetchingConversationHistoryEvent;
import com.path.jobs.messaging.FetchConversationHistoryJob;
import com.path.server.path.model2.Conversation;

class MessageController$14 implements Runnable {
    final MessageController this$0;
    final long val$conversationId;

    MessageController$14(MessageController this$0, long j) {
        this.this$0 = this$0;
        this.val$conversationId = j;
    }

    @Override
    public void run() {
        Conversation conversation = (Conversation) this.this$0.conversationModel.find(Long.valueOf(this.val$conversationId));
        // An unknown id, or a conversation that carries the cached empty-conversation flag, ends
        // the run with no event and no job.
        if (conversation != null && !conversation.hasCachedEmptyConversationFlag()) {
            // The event is posted before the job is added.
            this.this$0.eventBus.post(new FetchingConversationHistoryEvent(conversation.getId()));
            this.this$0.jobManager.addJob(new FetchConversationHistoryJob(conversation));
        }
    }
}
