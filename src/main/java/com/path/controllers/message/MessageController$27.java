/*
 * Runnable that sends a track as a MusicPayload holding the title, the default locale string, the
 * artist, the summary and the url. It goes through MessageController.access$4900 with no extra
 * payloads.
 */
package com.path.controllers.message;

import com.path.messagebase.payloads.MusicPayload;
import com.path.messagebase.payloads.PathPayload;

import java.util.Locale;

class MessageController$27 implements Runnable {
    final MessageController this$0;
    final String val$artist;
    final long val$conversationId;
    final String val$summary;
    final String val$trackTitle;
    final String val$url;

    /**
     * The four strings map in order to track title, artist, summary and url.
     */
    MessageController$27(MessageController this$0, long j, String str, String str2, String str3, String str4) {
        this.this$0 = this$0;
        this.val$conversationId = j;
        this.val$trackTitle = str;
        this.val$artist = str2;
        this.val$summary = str3;
        this.val$url = str4;
    }

    @Override
    public void run() {
        MessageController.access$4900(this.this$0, this.val$conversationId, new MusicPayload(this.val$trackTitle, Locale.getDefault().toString(), this.val$artist, this.val$summary, this.val$url), new PathPayload[0]);
    }
}
