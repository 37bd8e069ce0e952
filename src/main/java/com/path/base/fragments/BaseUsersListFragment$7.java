/*
 * Reverses the navigation tint transition; setSearchMode posts it with a short delay when search
 * mode ends.
 */
package com.path.base.fragments;

class BaseUsersListFragment$7 implements Runnable {
    final BaseUsersListFragment fragment;

    BaseUsersListFragment$7(BaseUsersListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.tintWrapper.reverse();
    }
}
