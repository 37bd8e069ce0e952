/*
 * Looks up this app's own package info and wraps its version name and code in an immutable Info;
 * each convenience getter does a fresh lookup.
 */
package com.path.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads the app's version name and code from the package manager.
 */
public class VersionUtil {

    public static class Info {
        public final String versionName;
        public final int versionCode;

        Info(String versionName, int versionCode) {
            this.versionName = versionName;
            this.versionCode = versionCode;
        }
    }

    /**
     * An unknown package gives name "" and code 0.
     */
    public static Info getInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null version name becomes "", so getInfo never returns a null name.
            return new Info(info.versionName == null ? "" : info.versionName, info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is logged and turned into a placeholder Info instead of being thrown to
            // the caller.
            Ln.e(e, "package info not found");
            return new Info("", 0);
        }
    }

    public static String getVersionNameFromManifest(Context context) {
        return getInfo(context).versionName;
    }

    public static int getVersionCodeFromManifest(Context context) {
        return getInfo(context).versionCode;
    }
}
