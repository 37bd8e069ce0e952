/*
 * Sets up crash reporting through Fabric with the Crashlytics kit and, when enabled, its NDK kit,
 * and forwards user identity, log lines and caught exceptions to Crashlytics. It also keeps the
 * time of the last detected crash in shared preferences. init must run before anything else: it
 * opens the preferences that saveLastCrashTime writes to and copies the stored time into a static
 * field. isLastCrashOlderThen reads that copy, so a crash saved by the listener during this run
 * shows only after the next init.
 */
package com.path.common.util.bugs;

import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.path.common.util.CommonsEnvironment;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.concurrent.TimeUnit;

public class CrashlyticsWrapper {
    private static final String PREF_NAME = "prefs_crashlytics";
    private static final String KEY_LAST_CRASH_TIME = "last_crash_time";

    private static SharedPreferences prefs;
    /**
     * Long.MIN_VALUE stands for "no crash recorded", which makes isLastCrashOlderThen answer true
     * for ordinary intervals.
     */
    private static long lastCrashTime = Long.MIN_VALUE;

    private static boolean isEnabled() {
        return true;
    }

    private static boolean isNativeEnabled() {
        return true;
    }

    public static void init(Context context) {
        if (!isEnabled()) {
            return;
        }

        // Must be set before loadLastCrashTime and before the listener can fire, since both read
        // or write prefs without a null check.
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
        loadLastCrashTime();

        Fabric.Builder builder = new Fabric.Builder(context)
                .debuggable(CommonsEnvironment.isDebug());

        if (isNativeEnabled()) {
            builder.kits(new Crashlytics(), new CrashlyticsNdk());
        } else {
            builder.kits(new Crashlytics());
        }

        Fabric fabric = Fabric.with(builder.build());

        // Only the first Crashlytics kit found gets debug mode and the listener; the method then
        // returns.
        for (Kit kit : fabric.getKits()) {
            if (kit instanceof Crashlytics) {
                Crashlytics crashlytics = (Crashlytics) kit;

                crashlytics.setDebugMode(CommonsEnvironment.isDebug());
                crashlytics.setListener(new Crashlytics.Listener() {
                    @Override
                    public void crashlyticsDidDetectCrashDuringPreviousExecution() {
                        // Wall-clock milliseconds are turned into nanoseconds to match
                        // isLastCrashOlderThen, so 1,500 ms is stored as 1,500,000,000.
                        saveLastCrashTime(TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis()));
                    }
                });

                return;
            }
        }
    }

    public static void setUserIdentifier(String identifier, String name) {
        if (!isEnabled()) {
            return;
        }
        Crashlytics.setUserIdentifier(identifier);
        Crashlytics.setUserName(name);
    }

    public static void logException(Throwable throwable) {
        if (!isEnabled()) {
            return;
        }
        Crashlytics.logException(throwable);
    }

    public static void log(String string) {
        if (!isEnabled()) {
            return;
        }
        Crashlytics.log(string);
    }

    static void saveLastCrashTime(long timestamp) {
        // commit writes synchronously, so the value is on disk before the call returns; prefs must
        // already be set by init.
        prefs.edit().putLong(KEY_LAST_CRASH_TIME, timestamp).commit();
    }

    private static void loadLastCrashTime() {
        lastCrashTime = prefs.getLong(KEY_LAST_CRASH_TIME, Long.MIN_VALUE);
    }

    /**
     * Checks crash history and returns {@code true} if the last crash happened more than
     * {@code interval} nanoseconds ago.
     *
     * @param interval time interval in nanoseconds
     *
     * @return true if the last crash is older than {@code interval} nanoseconds, false if not
     */
    public static boolean isLastCrashOlderThen(long interval) {
        // Example: now is 10,000,000,000 ns and interval is 3,000,000,000, giving 7,000,000,000; a
        // crash saved at 6,000,000,000 yields true and one at 8,000,000,000 yields false.
        return (TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis()) - interval) > lastCrashTime;
    }
}
