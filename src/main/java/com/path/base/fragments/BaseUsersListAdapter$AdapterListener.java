package com.path.base.fragments;

/**
 * The screen that shows a users adapter; asked to rebuild its list when rows change.
 */
public interface BaseUsersListAdapter$AdapterListener {
    void refreshAdapter();
}
