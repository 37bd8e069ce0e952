/*
 * Runnable that sends a book as a BookPayload holding the title, the default locale string, the
 * summary and the url. It goes through MessageController.access$4900 with no extra payloads.
 */
package com.path.controllers.message;

import com.path.messagebase.payloads.BookPayload;
import com.path.messagebase.payloads.PathPayload;

import java.util.Locale;

class MessageController$26 implements Runnable {
    final MessageController this$0;
    final String val$bookTitle;
    final long val$conversationId;
    final String val$summary;
    final String val$url;

    MessageController$26(MessageController this$0, long j, String str, String str2, String str3) {
        this.this$0 = this$0;
        this.val$conversationId = j;
        this.val$bookTitle = str;
        this.val$summary = str2;
        this.val$url = str3;
    }

    @Override
    public void run() {
        // The locale is read when the runnable runs, not when it is constructed.
        MessageController.access$4900(this.this$0, this.val$conversationId, new BookPayload(this.val$bookTitle, Locale.getDefault().toString(), this.val$summary, this.val$url), new PathPayload[0]);
    }
}
