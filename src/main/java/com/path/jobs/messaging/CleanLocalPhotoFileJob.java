package com.path.jobs.messaging;

import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.ManagedTempFileUtil;
import com.path.events.messaging.UpdatedMessageEvent;
import com.path.messagebase.payloads.PhotoPayload;
import com.path.messagebase.payloads.PhotoPayload.Image;
import com.path.messagebase.payloads.PhotoPayload.Size;
import com.path.model.MessageModel;
import com.path.server.path.model2.Message;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Removes the local photo copies of a message once a served image size exists. The job is
 * persisted, runs at low priority and is never retried.
 */
public class CleanLocalPhotoFileJob extends PathBaseJob {
    String messageId;
    @Inject transient MessageModel messageModel;

    public CleanLocalPhotoFileJob(String messageId) {
        super(new Params(JobPriority.LOW).persist());
        this.messageId = messageId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        Message message = messageModel.getMessage(messageId);
        // A missing message or a non-photo payload makes the job a no-op.
        if (message != null && message.getPayload() instanceof PhotoPayload) {
            // Paths are collected here and the files are deleted only after the message is saved,
            // so a failed save leaves every referenced file on disk.
            List<String> filesToDeleteAfterDb = new ArrayList<>();
            try {
                // The lock covers only the payload edits; the save and the event come after
                // unlock.
                message.lock();
                // Local copies are dropped only if hdpi, mdpi, xhdpi or original is present.
                // Otherwise the job returns without saving, and the finally block still unlocks.
                if (message.getPayloadAsPhoto().getFirstAvailable(PhotoPayload.Size.hdpi, PhotoPayload.Size.mdpi, PhotoPayload.Size.xhdpi, PhotoPayload.Size.original) != null) {
                    PhotoPayload.Image localOriginal = message.getPayloadAsPhoto().getImages().get(PhotoPayload.Size.localOriginal);
                    if (localOriginal != null) {
                        filesToDeleteAfterDb.add(localOriginal.getUrl());
                        message.getPayloadAsPhoto().deleteImage(localOriginal);
                    }

                    PhotoPayload.Image localPreview = message.getPayloadAsPhoto().getImages().get(PhotoPayload.Size.localPreview);
                    if (localPreview != null) {
                        filesToDeleteAfterDb.add(localPreview.getUrl());
                        message.getPayloadAsPhoto().deleteImage(localPreview);
                    }

                    PhotoPayload.Image tinyPreview = message.getPayloadAsPhoto().getImages().get(PhotoPayload.Size.tinyPreview);
                    if (tinyPreview != null) {
                        filesToDeleteAfterDb.add(tinyPreview.getUrl());
                        message.getPayloadAsPhoto().deleteImage(tinyPreview);
                    }
                } else {
                    return;
                }
            } finally {
                message.unlock();
            }

            messageModel.save(message);
            eventBus.post(new UpdatedMessageEvent(message));

            for (String filePath : filesToDeleteAfterDb) {
                ManagedTempFileUtil.getInstance().deleteFileByPath(filePath);
            }
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;//will never try again
    }
}
