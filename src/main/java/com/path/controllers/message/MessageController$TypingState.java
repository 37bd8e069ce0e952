/*
 * Holds one typing flag with its metadata. Each update restarts a 60 second window, after which
 * isTyping reports false until the next update.
 */
package com.path.controllers.message;

import com.path.base.util.TimeUtil;
import com.path.messagebase.payloads.MetadataPayload;

public class MessageController$TypingState {
    private static final long TYPING_TIMEOUT = TimeUtil.millisToNanos(60000L);
    private boolean typing;
    private long expires;
    private MetadataPayload metadata;

    public void update(boolean typing, MetadataPayload metadata) {
        this.typing = typing;
        this.expires = System.nanoTime() + TYPING_TIMEOUT;
        this.metadata = metadata;
    }

    public boolean isTyping() {
        // Expiry is measured with System.nanoTime(), so wall-clock changes neither shorten nor
        // extend the window.
        return this.typing && this.expires > System.nanoTime();
    }

    public MetadataPayload getMetadata() {
        return this.metadata;
    }
}
