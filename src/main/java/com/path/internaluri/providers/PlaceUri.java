package com.path.internaluri.providers;

import android.app.Activity;

import com.path.base.activities.PortraitFragmentActivity;
import com.path.base.fragments.PlaceFragment;
import com.path.internaluri.BaseInternalUriProvider;
import com.path.internaluri.InternalUri$FragmentClassCallback;
import com.path.internaluri.UriClass;
import com.path.internaluri.UriField;

/**
 * Uses the path scheme, not talk; {placeId} fills the String field.
 */
@UriClass("path://place/{placeId}")
public class PlaceUri extends BaseInternalUriProvider {
    @UriField
    String placeId;

    public PlaceUri() {}

    public PlaceUri(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceId() {
        return placeId;
    }

    @Override
    public void getFragmentClass(Activity activity, InternalUri$FragmentClassCallback callback, boolean addToUriStack) {
        // Opens PlaceFragment inside PortraitFragmentActivity, and this provider is handed over.
        callback.onFragmentClassResolved(this, PortraitFragmentActivity.class, PlaceFragment.class, addToUriStack);
    }
}
