/*
 * On attach, marks the action bar helper as serving a main fragment, or skips this when there is
 * no helper.
 */
package com.path.base.activities;

import android.app.Activity;

import com.path.base.fragments.ActionBarFragment;

public abstract class MainFragment extends ActionBarFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (actionBarHelper != null) {
            actionBarHelper.setMainFragment(true);
        }
    }
}
