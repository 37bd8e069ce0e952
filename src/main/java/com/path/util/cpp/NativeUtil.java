/*
 * Loads the ndk library and exposes native method d, taking a string and a length; injection
 * supplies a single instance, and private helpers read the app's package manager and name.
 */
package com.path.util.cpp;

import android.content.pm.PackageManager;

import com.path.base.App;
import com.path.common.DisableProguard;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NativeUtil implements DisableProguard {

    static {
        System.loadLibrary("ndk");
    }

    @Inject
    public NativeUtil() {
    }

    private PackageManager getPackageManager() {
        return App.getInstance().getPackageManager();
    }

    private String getPackageName() {
        return App.getInstance().getApplicationContext().getPackageName();
    }

    public native String d(String data, int length);
}
