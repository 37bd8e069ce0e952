package com.path.base.activities;

/**
 * Callbacks for a tab of the home screen: the home action, and whether the tab is the one shown.
 */
public interface HomeActivityFragment {
    default void onHomeSelected() {
    }

    default void setVisibleToUser(boolean visible) {
    }

    default void onTabReselected() {
    }
}
