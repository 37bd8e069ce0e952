package com.path.base.util;

import com.path.internaluri.InternalUriProvider;

/**
 * An activity that owns a {@link BaseActivityHelper}.
 */
public interface BaseActivityHelper$HelperGetter {
    <T extends BaseActivityHelper> T getHelper();

    /**
     * Returns true when the activity handled the uri itself.
     */
    boolean onInternalUriEvent(InternalUriProvider internalUriProvider);
}
