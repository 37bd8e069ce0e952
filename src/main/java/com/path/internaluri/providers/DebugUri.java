package com.path.internaluri.providers;

import android.app.Activity;
import android.content.Intent;

import com.path.activities.test.DebugActivity;
import com.path.internaluri.BaseInternalUriProvider;
import com.path.internaluri.InternalUri$FragmentClassCallback;
import com.path.internaluri.UriClass;

@UriClass("talk://debug")
public class DebugUri extends BaseInternalUriProvider {

    @Override
    public void getFragmentClass(Activity activity, InternalUri$FragmentClassCallback callback, boolean addToUriStack) {
        // No extras are put on the intent, so DebugActivity is started by class alone.
        Intent intent = new Intent(activity, DebugActivity.class);
        // addToUriStack is ignored; this launch always passes false.
        callback.onIntentResolved(intent, false);
    }
}
