/*
 * Runnable that flushes pending read receipts only if no newer generation has started since it was
 * scheduled. It swaps the controller's pending map for an empty one and queues the old map for
 * processing.
 */
package com.path.controllers.message;

import com.path.base.util.ThreadUtil;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class MessageController$4 implements Runnable {
    final /* synthetic */ MessageController messageController;
    final /* synthetic */ long val$generation;

    MessageController$4(MessageController messageController, long j) {
        this.messageController = messageController;
        this.val$generation = j;
    }

    @Override
    public void run() {
        // A stale generation, e.g. 5 when the counter is now 6, means a later run owns the flush,
        // so this run does nothing.
        if (this.val$generation == this.messageController.readReceiptGeneration.get()) {
            synchronized (this.messageController.readReceiptGeneration) {
                Map<Long, Set<String>> pending = this.messageController.pendingReadReceipts;
                // The swap happens under the lock, so receipts added afterwards land in the fresh
                // map and not in the one being flushed.
                this.messageController.pendingReadReceipts = new ConcurrentHashMap<>();
                ThreadUtil.executeNoNetwork(new MessageController$4$1(this, pending));
            }
        }
    }
}
