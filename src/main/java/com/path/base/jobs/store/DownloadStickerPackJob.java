/*
 * Warms the HTTP disk cache for one sticker pack. It loads the pack, fetches its selected-button
 * and button images with a per-image time limit, then preloads every cacheable URL of each sticker
 * in the pack. The job is persisted, low priority, single-instance and never retried. An unknown
 * pack id makes the run do nothing.
 */
package com.path.base.jobs.store;

import com.path.base.App;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.network.HttpDiskCache;
import com.path.base.util.sticker.CacheableStickerUrlsUtil;
import com.path.model.StickerModel;
import com.path.model.StickerPackModel;
import com.path.server.path.model2.Sticker;
import com.path.server.path.model2.StickerPack;
import com.path.server.path.model2.StickerPack$StickerImageSet;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class DownloadStickerPackJob extends PathBaseJob {
    /**
     * Limit per button image, interpreted as milliseconds where it is passed below.
     */
    private static final int TIMEOUT_PER_PACK_IMAGE = 1000;
    String stickerPackId;
    
    /**
     * Both transient fields are filled by the store GeneratedDIAgent under id 184 and are not
     * serialized with the job.
     */
    @Inject transient StickerPackModel stickerPackModel;
    @Inject transient HttpDiskCache httpDiskCache;

    public DownloadStickerPackJob(String stickerPackId) {
        super(new Params(JobPriority.LOW).persist().singleInstance());
        this.stickerPackId = stickerPackId;
    }

    @Override
    public void onAdded() {
        
    }

    @Override
    public void onRun() throws InterruptedException {
        StickerPack stickerPack = stickerPackModel.getById(stickerPackId);
        if (stickerPack != null) {
            // getProperImageSet chooses the image set; both button URLs are built from its file
            // names through getFullUrl.
            StickerPack$StickerImageSet imageSet = stickerPack.getImages().getProperImageSet();
            String selectedImageUrl = imageSet.getFullUrl(imageSet.getButtonSelectedImageUrl().getFile());
            String buttonImageUrl = imageSet.getFullUrl(imageSet.getButtonImageUrl().getFile());
            // The selected image is fetched before the plain button image. An InterruptedException
            // from either leaves onRun before the sticker preloads, and the job is not retried.
            httpDiskCache.fetchFile(selectedImageUrl, TIMEOUT_PER_PACK_IMAGE, TimeUnit.MILLISECONDS);
            httpDiskCache.fetchFile(buttonImageUrl, TIMEOUT_PER_PACK_IMAGE, TimeUnit.MILLISECONDS);
            CacheableStickerUrlsUtil cacheableStickerUrlsUtil = App.get(CacheableStickerUrlsUtil.class);
            // Stickers are read from the StickerModel singleton, not from an injected model, while
            // the pack itself comes from the injected StickerPackModel.
            for (Sticker sticker : StickerModel.getInstance().getStickersByPack(stickerPackId)) {
                for (String url : cacheableStickerUrlsUtil.getCacheableUrls(sticker)) {
                    // Sticker images go through preload, unlike the pack buttons, which use
                    // fetchFile with an explicit timeout.
                    httpDiskCache.preload(url);
                }
            }
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable t) {
        return false;
    }
}
