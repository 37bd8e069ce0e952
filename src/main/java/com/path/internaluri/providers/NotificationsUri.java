/*
 * Matches only the fixed internal path notifications/1 and has no fields. Resolving it always
 * throws UnsupportedOperationException, so callers must not ask it for a fragment class.
 */
package com.path.internaluri.providers;

import android.app.Activity;

import com.path.internaluri.BaseInternalUriProvider;
import com.path.internaluri.InternalUri$FragmentClassCallback;
import com.path.internaluri.UriClass;

@UriClass(value = "notifications/1", prefixInternalScheme = true)
public class NotificationsUri extends BaseInternalUriProvider {
    @Override
    public void getFragmentClass(Activity activity, InternalUri$FragmentClassCallback callback, boolean saveToHistory) {
        throw new UnsupportedOperationException("Not available");
    }
}
