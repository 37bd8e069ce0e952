/*
 * Runnable that sends a sticker to a conversation and then records its use from messaging. The
 * sticker becomes a StickerPayload through toStickerProvider and goes to
 * MessageController.access$4900 with no extra payloads.
 */
package com.path.controllers.message;

import com.path.base.controllers.StickerController$StickerOrigin;
import com.path.messagebase.payloads.PathPayload;
import com.path.messagebase.payloads.StickerPayload;
import com.path.server.path.model2.Sticker;

class MessageController$16 implements Runnable {
    final MessageController this$0;
    final long val$conversationId;
    final Sticker val$sticker;

    MessageController$16(MessageController this$0, long j, Sticker sticker) {
        this.this$0 = this$0;
        this.val$conversationId = j;
        this.val$sticker = sticker;
    }

    @Override
    public void run() {
        MessageController.access$4900(this.this$0, this.val$conversationId, this.val$sticker.toStickerProvider(StickerPayload.class), new PathPayload[0]);
        // The use is recorded only after the send call returns, so an exception thrown while
        // sending skips the record.
        this.this$0.stickerController.recordStickerUse(this.val$sticker, StickerController$StickerOrigin.messaging);
    }
}
