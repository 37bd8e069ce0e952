/*
 * Runnable that focuses the composer's search view and then opens the soft keyboard for the
 * EditText it was built with.
 */
package com.path.base.activities.composers;

import android.view.View;
import android.widget.EditText;

import com.path.base.util.BaseActivityHelper;

class ComposePlaceHelper$1$1 implements Runnable {

    final EditText searchText;
    final ComposePlaceHelper$1 listener;

    ComposePlaceHelper$1$1(ComposePlaceHelper$1 listener, EditText editText)
    {
        this.listener = listener;
        searchText = editText;
    }

    @Override
    public void run()
    {
        BaseActivityHelper activityHelper = listener.composer.activityHelper;
        View searchView = listener.composer.searchView;
        // Both values are read when the runnable runs, and the composer's onDestroy nulls them, so
        // a run after teardown does nothing.
        if (activityHelper != null && searchView != null)
        {
            searchView.requestFocus();
            activityHelper.showSoftKeyboard(searchText, 2, null);
        }
    }
}
