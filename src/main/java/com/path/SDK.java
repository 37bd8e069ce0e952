package com.path;

import android.os.Build;

import kotlin.jvm.functions.Function0;

/**
 * Android API levels that the code branches on.
 */
public enum SDK {
    KITKAT(Build.VERSION_CODES.KITKAT);

    private final int level;

    SDK(int level) {
        this.level = level;
    }

    /**
     * Runs the block on this level and later ones and returns its result; returns null on older
     * devices.
     */
    public <T> T useWithAndAfter(Function0<? extends T> block) {
        return Build.VERSION.SDK_INT >= level ? block.invoke() : null;
    }
}
