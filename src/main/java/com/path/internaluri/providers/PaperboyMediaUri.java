/*
 * Concrete MediaUri that the injector can build through its @Inject constructor. Resolving it only
 * writes an info log line and never calls the callback.
 */
package com.path.internaluri.providers;

import android.app.Activity;

import com.path.common.util.Ln;
import com.path.internaluri.InternalUri$FragmentClassCallback;

import javax.inject.Inject;

public class PaperboyMediaUri extends MediaUri {

    @Inject
    public PaperboyMediaUri() {
    }

    @Override
    public void getFragmentClass(Activity activity, InternalUri$FragmentClassCallback callback, boolean saveToHistory) {
        Ln.i("Not implemented :/");
    }
}
