/*
 * Caches one sticker's image in the HTTP disk cache. It looks the sticker up through the injected
 * StickerModel and fetches its GENERIC-location URL with a five-second limit. The job is
 * persisted, low priority, single-instance and not retried. An unknown id does nothing.
 */
package com.path.base.jobs.store;

import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.network.HttpDiskCache;
import com.path.common.stickers.StickerProvider;
import com.path.common.util.Ln;
import com.path.model.StickerModel;
import com.path.server.path.model2.Sticker;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class DownloadStickersJob extends PathBaseJob {
    private String stickerId;

    /**
     * Both transient fields are set by the store GeneratedDIAgent under id 130 and are not saved
     * with the job.
     */
    @Inject transient StickerModel stickerModel;
    @Inject transient HttpDiskCache httpDiskCache;

    public DownloadStickersJob(String stickerId) {
        super(new Params(JobPriority.LOW).persist().singleInstance());
        this.stickerId = stickerId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws InterruptedException {
        Sticker sticker = stickerModel.getById(stickerId);
        if (sticker != null) {
            Ln.d("downloading sticker id " + sticker.getId());
            // Only the GENERIC location URL is cached here; other sticker locations are not
            // fetched by this job.
            httpDiskCache.fetchFile(sticker.getFullUrl(StickerProvider.StickerLocation.GENERIC), 5, TimeUnit.SECONDS);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
