package com.path.gcm;

import android.content.Context;
import android.os.Bundle;

/**
 * Turns a received push message into what the user sees.
 */
public interface GcmNotifier {
    void onMessage(Context context, Bundle message);
}
