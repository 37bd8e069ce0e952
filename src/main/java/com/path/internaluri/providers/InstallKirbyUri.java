package com.path.internaluri.providers;

import android.app.Activity;

import com.path.base.Environment;
import com.path.base.activities.BaseActivity;
import com.path.base.fragments.BaseDialogFragment;
import com.path.fragments.DownloadKirbyCardFragment;
import com.path.internaluri.BaseInternalUriProvider;
import com.path.internaluri.InternalUri$FragmentClassCallback;
import com.path.internaluri.UriClass;

@UriClass("path://install_kirby")
public class InstallKirbyUri extends BaseInternalUriProvider {

    @Override
    public void getFragmentClass(Activity activity, InternalUri$FragmentClassCallback callback, boolean saveToHistory) {
        // The dialog helper needs a BaseActivity. For any other activity the request is dropped
        // silently in release builds and throws only in debug builds.
        if (activity instanceof BaseActivity){
            BaseDialogFragment.show((BaseActivity) activity, DownloadKirbyCardFragment.class, "INSTALL_KIRBY");
        } else {
            if (Environment.isDebug()) {
                throw new UnsupportedOperationException("you should not be using a non BaseActivity");
            }
        }
    }
}
