/*
 * At the end of the slide-down that runs when search mode is left, hides the floating search
 * container (8 is View.GONE) so it no longer covers the list.
 */
package com.path.base.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BaseUsersListFragment$6 extends AnimatorListenerAdapter {
    final BaseUsersListFragment fragment;

    BaseUsersListFragment$6(BaseUsersListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.searchContainer.setVisibility(8);
    }
}
