/*
 * Holds one fragment's lifecycle callbacks and, as the fragment calls each lifecycle method here,
 * passes that step to every callback in the order added. Any object that must follow the
 * fragment's views registers here instead of the fragment forwarding each call itself. from()
 * finds the helper through BaseFragment.
 */
package com.path.base.util;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.path.base.fragments.BaseFragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands a fragment's lifecycle on to the objects that live as long as its views (maps, popups,
 * sounds).
 */
public class FragmentHelper {

    public interface FragmentLifecycleCallback {
        void onAttach(Activity activity);
        void onViewCreated(View view, Bundle savedInstanceState);
        void onStart();
        void onResume();
        void onPause();
        void onStop();
        void onDestroyView();
        void onDetach();
    }

    public static abstract class SimpleFragmentLifecycleCallback implements FragmentLifecycleCallback {
        public void onAttach(Activity activity) { }
        public void onViewCreated(View view, Bundle savedInstanceState) { }
        public void onStart() { }
        public void onResume() { }
        public void onPause() { }
        public void onStop() { }
        public void onDestroyView() { }
        public void onDetach() { }
    }

    /**
     * Copy-on-write means each loop walks a snapshot. A callback may remove itself, or add
     * another, inside a step without a ConcurrentModificationException, and one added then is
     * first called on the next step.
     */
    private final List<FragmentLifecycleCallback> callbacks = new CopyOnWriteArrayList<FragmentLifecycleCallback>();

    public static FragmentHelper from(Fragment fragment) {
        // Throws ClassCastException for a fragment that is not a BaseFragment.
        return ((BaseFragment) fragment).getFragmentHelper();
    }

    /**
     * Duplicates are kept, so adding a callback twice makes it run twice per step.
     */
    public void addLifecycleCallback(FragmentLifecycleCallback callback) {
        callbacks.add(callback);
    }

    public void removeLifecycleCallback(FragmentLifecycleCallback callback) {
        // Removes only the first copy of the callback.
        callbacks.remove(callback);
    }

    public void onAttach(Activity activity) {
        for (FragmentLifecycleCallback callback : callbacks) callback.onAttach(activity);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        for (FragmentLifecycleCallback callback : callbacks) callback.onViewCreated(view, savedInstanceState);
    }

    public void onStart() {
        for (FragmentLifecycleCallback callback : callbacks) callback.onStart();
    }

    public void onResume() {
        for (FragmentLifecycleCallback callback : callbacks) callback.onResume();
    }

    public void onPause() {
        for (FragmentLifecycleCallback callback : callbacks) callback.onPause();
    }

    public void onStop() {
        for (FragmentLifecycleCallback callback : callbacks) callback.onStop();
    }

    public void onDestroyView() {
        for (FragmentLifecycleCallback callback : callbacks) callback.onDestroyView();
    }

    public void onDetach() {
        for (FragmentLifecycleCallback callback : callbacks) callback.onDetach();
    }
}
