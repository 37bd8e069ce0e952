/*
 * Gives the app's fragments member injection, view injection and access to the hosting
 * BaseActivity and its helper. Members are injected before the superclass attach, and views are
 * injected from the fragment's own view before the helper hears of it. Each lifecycle override
 * then calls one FragmentHelper: starting callbacks run the superclass first and the helper
 * second, and stopping callbacks run the helper first. The launch uri travels in the arguments
 * under "INTENT_URI", which newInstance writes and getInternalUri reads.
 */
package com.path.base.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.path.base.App;
import com.path.base.activities.BaseActivity;
import com.path.base.util.BaseActivityHelper;
import com.path.base.util.BaseActivityHelper$HelperGetter;
import com.path.base.util.FragmentHelper;
import com.path.internaluri.InternalUri;
import com.path.internaluri.InternalUriProvider;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

/**
 * The base of the app's fragments: injected on attach, tied to its BaseActivity and its helper,
 * and handing its lifecycle on through a FragmentHelper.
 */
public abstract class BaseFragment extends Fragment {
    @Inject
    protected EventBus eventBus;

    /**
     * Created with the fragment and fed each lifecycle callback that this class overrides.
     */
    private final FragmentHelper fragmentHelper = new FragmentHelper();

    /**
     * The uri the fragment was opened for goes with its arguments.
     */
    public static BaseFragment newInstance(Class<? extends BaseFragment> fragmentClass, InternalUriProvider internalUri) throws Exception {
        // Needs a public no-argument constructor; reflection failures reach the caller as the
        // declared Exception.
        BaseFragment fragment = fragmentClass.newInstance();
        Bundle args = new Bundle();
        // This key must match the one getInternalUri reads back.
        args.putSerializable("INTENT_URI", internalUri);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentHelper getFragmentHelper() {
        return fragmentHelper;
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public Context getCurrentContext() {
        return getActivity();
    }

    /**
     * The helper of the hosting activity, or null while detached.
     */
    public <T extends BaseActivityHelper> T getHelper() {
        // The cast to T is unchecked, so asking for the wrong helper type fails only where the
        // result is used.
        return getActivity() instanceof BaseActivityHelper$HelperGetter ? (T) ((BaseActivityHelper$HelperGetter) getActivity()).getHelper() : null;
    }

    public boolean isFragmentAdded() {
        // Both checks must hold, so code that calls getActivity() after this check gets a non-null
        // activity.
        return isAdded() && getActivity() != null;
    }

    /**
     * From the arguments, or else from the activity's intent.
     */
    public <T extends InternalUriProvider> T getInternalUri(Class<T> clazz) {
        InternalUriProvider uri = getArguments() == null ? null : (InternalUriProvider) getArguments().getSerializable("INTENT_URI");
        // The activity is asked only when the arguments hold no uri and the host is a
        // BaseActivity; otherwise a null uri still goes to safeConvert.
        if (uri == null && getActivity() instanceof BaseActivity) {
            return getBaseActivity().getInternalUri(clazz);
        }
        return InternalUri.safeConvert(uri, clazz);
    }

    /**
     * True when the fragment used up the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean onSearchRequested() {
        return false;
    }

    /**
     * True when the fragment opened the uri itself.
     */
    public boolean onInternalUriEvent(InternalUriProvider internalUriProvider) {
        return false;
    }

    public void setVisibleToUser(boolean visible) {
    }

    @Override
    public void onAttach(Activity activity) {
        // Injection runs before super.onAttach, so fields such as eventBus are already set when
        // the framework attach and the helper run.
        App.injectMembers(this);
        super.onAttach(activity);
        fragmentHelper.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found inside this fragment's own view, so this needs the view to exist; it
        // runs before the helper so the helper sees injected views.
        App.injectViews(new BaseFragment$ViewProvider(view), this);
        fragmentHelper.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        fragmentHelper.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentHelper.onResume();
    }

    @Override
    public void onPause() {
        // Teardown tells the helper before the superclass, the mirror image of the start order.
        fragmentHelper.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        fragmentHelper.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        fragmentHelper.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        fragmentHelper.onDetach();
        super.onDetach();
    }
}
