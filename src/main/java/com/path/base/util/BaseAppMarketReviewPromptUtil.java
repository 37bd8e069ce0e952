/*
 * Keeps two values in one private preferences file: a count raised on every activity start and the
 * wall-clock time of the latest stop. Both writes use apply, so they save in the background, and
 * getStartCount reads the count back as 0 before any start.
 */
package com.path.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts activity starts and notes the last stop in preferences; apps build their prompt on
 * {@link #getStartCount}.
 */
public abstract class BaseAppMarketReviewPromptUtil implements AppMarketReviewPromptUtil {
    private static final String PREFS_NAME = "app_market_review_prompt";
    private static final String KEY_START_COUNT = "start_count";
    private static final String KEY_LAST_STOPPED = "last_stopped";

    AnalyticsReporter analyticsReporter;

    @Override
    public void onActivityStarted(Activity activity) {
        SharedPreferences prefs = getPreferences(activity);
        // A missing count reads as 0, so the first start stores 1.
        prefs.edit().putInt(KEY_START_COUNT, prefs.getInt(KEY_START_COUNT, 0) + 1).apply();
    }

    /**
     * Notes when the app was last left.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        // Each stop overwrites the time, so only the latest is kept.
        getPreferences(activity).edit().putLong(KEY_LAST_STOPPED, System.currentTimeMillis()).apply();
    }

    public int getStartCount(Context context) {
        return getPreferences(context).getInt(KEY_START_COUNT, 0);
    }

    private static SharedPreferences getPreferences(Context context) {
        // Going through the application context makes every caller share the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
