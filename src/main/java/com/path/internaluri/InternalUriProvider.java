package com.path.internaluri;

import android.app.Activity;

import java.io.Serializable;

/**
 * A parsed internal URI. It travels in intents as a Serializable and tells the callback which
 * screen opens it.
 */
public interface InternalUriProvider extends Serializable {
    void getFragmentClass(Activity activity, InternalUri$FragmentClassCallback callback, boolean addToUriStack);
}
