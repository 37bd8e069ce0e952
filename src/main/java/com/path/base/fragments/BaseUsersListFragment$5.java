/*
 * At the end of the fade-in that runs when search mode is left, sets the in-list search bar
 * visible (0 is View.VISIBLE).
 */
package com.path.base.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BaseUsersListFragment$5 extends AnimatorListenerAdapter {
    final BaseUsersListFragment fragment;

    BaseUsersListFragment$5(BaseUsersListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.headerSearch.setVisibility(0);
    }
}
