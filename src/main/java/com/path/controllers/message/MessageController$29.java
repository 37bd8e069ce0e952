/*
 * Runnable that sends a local audio file as a non-streamable AudioPayload. It takes the duration
 * from the file's media metadata, or from a caller-supplied fallback.
 */
package com.path.controllers.message;

import android.net.Uri;

import com.path.base.App;
import com.path.base.util.MediaUtils;
import com.path.messagebase.payloads.AudioPayload;
import com.path.messagebase.payloads.PathPayload;

import java.io.File;

class MessageController$29 implements Runnable {
    final MessageController messageController;
    final long fallbackDuration;
    final File localFile;
    final int sourceId;

    MessageController$29(MessageController messageController, File localFile, long fallbackDuration, int sourceId) {
        this.messageController = messageController;
        this.localFile = localFile;
        this.fallbackDuration = fallbackDuration;
        this.sourceId = sourceId;
    }

    @Override
    public void run() {
        MediaUtils.FileMetadata localFileMeta = MediaUtils.getMetadata(App.getInstance(), Uri.fromFile(this.localFile));
        // -1 means no duration has been found yet. Missing metadata and a negative reported
        // duration both fall through to fallbackDuration; for example, metadata reporting -1 ms
        // sends fallbackDuration instead.
        long durationMs = -1;
        if (localFileMeta != null) {
            durationMs = localFileMeta.getDurationMs();
        }
        if (durationMs < 0) {
            durationMs = this.fallbackDuration;
        }
        AudioPayload audioPayload = new AudioPayload();
        audioPayload.setLocalFile(this.localFile);
        audioPayload.setDurationInMilliseconds(durationMs);
        audioPayload.setStreamable(false);
        // The audio is sent to sourceId with an empty array of extra payloads.
        this.messageController.sendMessage(this.sourceId, audioPayload, new PathPayload[0]);
    }
}
