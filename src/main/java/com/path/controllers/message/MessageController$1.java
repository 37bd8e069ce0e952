/*
 * Runnable that marks the owning MessageController as active, then posts the
 * ShowGrowthFeaturesEvent class object itself, not an instance, on its event bus.
 */
package com.path.controllers.message;

import com.path.events.messaging.ShowGrowthFeaturesEvent;

class MessageController$1 implements Runnable {
    final MessageController this$0;

    MessageController$1(MessageController this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this.this$0.isActive = true;
        this.this$0.eventBus.post(ShowGrowthFeaturesEvent.class);
    }
}
