/*
 * Wraps a web address in the same provider type as internal links; getFragmentClass hands the url
 * to the callback's onExternalUrl.
 */
package com.path.internaluri.providers;

import android.app.Activity;

import com.path.internaluri.BaseInternalUriProvider;
import com.path.internaluri.InternalUri$FragmentClassCallback;

import org.apache.commons.lang3.StringUtils;

public class ExternalURLUri extends BaseInternalUriProvider {

    /**
     * The class has no UriClass annotation, so no pattern fills this field and only the
     * constructor sets it.
     */
    private final String url;
    public ExternalURLUri(String url) {
        this.url = url;
    }

    @Override
    public void getFragmentClass(Activity activity, InternalUri$FragmentClassCallback callback, boolean addToUriStack) {
        // A null or empty url does nothing; the callback is not called.
        if (!StringUtils.isEmpty(url)) {
            callback.onExternalUrl(url, addToUriStack);
        }
    }
}
