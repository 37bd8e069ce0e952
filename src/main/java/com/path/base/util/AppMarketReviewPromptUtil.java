package com.path.base.util;

import android.app.Activity;

/**
 * Decides when to ask the user for a review in the app market; told of every started and
 * stopped activity.
 */
public interface AppMarketReviewPromptUtil {
    void onActivityStarted(Activity activity);

    void onActivityStopped(Activity activity);
}
