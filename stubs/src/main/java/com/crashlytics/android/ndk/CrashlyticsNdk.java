// Stand-in for Crashlytics NDK (com.crashlytics.android.ndk.CrashlyticsNdk), which can't be had here.
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit {
}
