package com.path.jobs.messaging;

import com.path.controllers.message.SyncInterface;
import com.path.events.messaging.UnreadMessageCountChangedEvent;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * counts unread messages and posts the total as a sticky event.
 */
public class CountUnreadMessagesJob extends ChatJob {

    /**
     * Shared by all instances; each new job takes the next number.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(0);
    private int id;

    public CountUnreadMessagesJob() {
        super(BaseChatJob$Priority.LOW);
        this.id = idCounter.incrementAndGet();
    }

    @Override
    void performSync(SyncInterface xmppInterface) {
        // only the most recently created job posts the count
        if (this.id == idCounter.get()) {
            int total = 0;
            // A logged-out session posts zero.
            if (userSession.isLoggedIn()) {
                total = messageController.refreshUnreadCount();
            }

            // Sticky, so subscribers registering later still get the latest total.
            eventBus.postSticky(new UnreadMessageCountChangedEvent(total));
        }
    }

    @Override
    public String getItemKey() {
        // Every instance returns the same key, unlike the per-instance UUID in BaseChatJob.
        return "CountUnreadMessagesJob";
    }

    @Override
    boolean isBackOffExempt() {
        return true;
    }

    @Override
    void markCancelled() {

    }


}
