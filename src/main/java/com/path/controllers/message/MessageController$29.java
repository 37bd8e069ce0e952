package com.path.controllers.message;

import android.net.Uri;

import com.path.base.App;
import com.path.base.util.MediaUtils;
import com.path.messagebase.payloads.AudioPayload;
import com.path.messagebase.payloads.PathPayload;

import java.io.File;

class MessageController$29 implements Runnable {
    final MessageController this$0;
    final long val$fallbackDuration;
    final File val$localFile;
    final int val$sourceId;

    MessageController$29(MessageController this$0, File file, long j, int i) {
        this.this$0 = this$0;
        this.val$localFile = file;
        this.val$fallbackDuration = j;
        this.val$sourceId = i;
    }

    @Override
    public void run() {
        MediaUtils.FileMetadata localFileMeta = MediaUtils.getMetadata(App.getInstance(), Uri.fromFile(this.val$localFile));
        // -1 marks a duration that is not yet known.
        long durationMs = -1;
        if (localFileMeta != null) {
            durationMs = localFileMeta.getDurationMs();
        }
        // Both missing metadata and a negative reported duration fall back to the duration given
        // by the caller.
        if (durationMs < 0) {
            durationMs = this.val$fallbackDuration;
        }
        AudioPayload audioPayload = new AudioPayload();
        audioPayload.setLocalFile(this.val$localFile);
        audioPayload.setDurationInMilliseconds(durationMs);
        // The payload carries the local file and is marked non-streamable.
        audioPayload.setStreamable(false);
        this.this$0.sendMessage(this.val$sourceId, audioPayload, new PathPayload[0]);
    }
}
