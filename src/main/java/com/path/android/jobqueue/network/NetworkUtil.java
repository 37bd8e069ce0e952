package com.path.android.jobqueue.network;

import android.content.Context;

/**
 * Tells the job queue whether the device is online.
 */
public interface NetworkUtil {
    boolean isConnected(Context context);
}
