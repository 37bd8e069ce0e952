/*
 * Builds the intent that opens VideoActivity for a remote video, putting the download request
 * under the "download_request" extra that VideoActivity reads.
 */
package com.path.base.activities;

import android.content.Context;
import android.content.Intent;

import com.path.base.util.network.CachedDownloadUtil;
import com.path.common.util.IntentBuilder;

public class VideoActivityBuilder {

    public static Intent create(Context from, CachedDownloadUtil.DownloadRequest downloadRequest) {
        return new IntentBuilder(from, VideoActivity.class)
                .withExtra("download_request", downloadRequest)
                .build();
    }

}
