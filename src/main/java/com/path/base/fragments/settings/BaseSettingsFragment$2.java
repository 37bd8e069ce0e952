/*
 * Forwards each touch the settings scroll view intercepts to the fragment, so a tap outside a
 * focused section item can reach that item; the fragment's answer is returned unchanged.
 */
package com.path.base.fragments.settings;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.path.base.views.ObservableScrollView;

class BaseSettingsFragment$2 implements ObservableScrollView.OnInterceptTouchListener {
    final BaseSettingsFragment fragment;

    BaseSettingsFragment$2(BaseSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInterceptTouch(ViewGroup viewGroup, MotionEvent event) {
        return this.fragment.onInterceptTouch(event);
    }
}
