package com.path.internaluri.providers;

import android.app.Activity;

import com.path.activities.MainActivity;
import com.path.fragments.ConversationListFragment;
import com.path.internaluri.BaseInternalUriProvider;
import com.path.internaluri.InternalUri;
import com.path.internaluri.InternalUri$FragmentClassCallback;
import com.path.internaluri.InternalUriProvider;
import com.path.internaluri.UriClass;
import com.path.internaluri.UriField;

@UriClass(internalCustomRegex = "talk://home/(.+)")
public class HomeUri extends BaseInternalUriProvider {

  //talk://home/{gimme_internal_uri}
    InternalUriProvider popoverUri;

    public HomeUri() {}
    public HomeUri(InternalUriProvider popoverUri) {
        this.popoverUri = popoverUri;
    }

    @UriField(groupIndex = 1)
    void _getPopoverUri(String popoverUri) {
        if (!"1".equals(popoverUri)) {
            this.popoverUri = InternalUri.parse(popoverUri);
        }
    }

    @UriField(groupIndex = 1)
    String _getPopoverUri() {
        // With no popover, group 1 is written as "1".
        return (popoverUri != null) ? popoverUri.toString() : "1";
    }

    public InternalUriProvider getPopoverUri() {
        return popoverUri;
    }

    @Override
    public void getFragmentClass(Activity activity, InternalUri$FragmentClassCallback callback, boolean addToUriStack) {
        // Resolution does not look at popoverUri; only the main activity and the list fragment are
        // reported, with this object passed along so getPopoverUri stays reachable from it.
        callback.onFragmentClassResolved(this, MainActivity.class, ConversationListFragment.class, addToUriStack);
    }
}
