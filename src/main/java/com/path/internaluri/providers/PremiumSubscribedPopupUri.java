/*
 * Matches the premium_subscribed path under the internal scheme and opens
 * PremiumSubscribedActivity through the intent that its intentFor builds from the calling
 * activity.
 */
package com.path.internaluri.providers;

import android.app.Activity;

import com.path.base.activities.store.PremiumSubscribedActivity;
import com.path.internaluri.BaseInternalUriProvider;
import com.path.internaluri.InternalUri$FragmentClassCallback;
import com.path.internaluri.UriClass;

/**
 * The path has no segments in braces, so this provider has no fields to fill.
 */
@UriClass(value = "premium_subscribed", prefixInternalScheme = true)
public class PremiumSubscribedPopupUri extends BaseInternalUriProvider {

    @Override
    public void getFragmentClass(Activity activity, InternalUri$FragmentClassCallback callback, boolean addToUriStack) {
        // Launches the intent built by PremiumSubscribedActivity rather than a fragment, and
        // passes addToUriStack through.
        callback.onIntentResolved(PremiumSubscribedActivity.intentFor(activity), addToUriStack);
    }
}
