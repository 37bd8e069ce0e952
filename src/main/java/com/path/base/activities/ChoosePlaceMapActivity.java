/*
 * Hosts ChoosePlaceMapFragment with the action bar's up button enabled. Before the base onCreate
 * runs, it makes sure the intent names that fragment and carries its arguments. Where either is
 * missing, it fills in the fragment class name or arguments built from null moment data.
 */
package com.path.base.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.path.base.activities.composers.MomentDataStub;
import com.path.base.fragments.ChoosePlaceMapFragment;

public class ChoosePlaceMapActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstance) {
        // With no intent at all, a complete one is built and set.
        if(getIntent() == null) {
            setIntent(BaseActivity.intentFor(this,
                    ChoosePlaceMapActivity.class,
                    ChoosePlaceMapFragment.class,
                    null,
                    createFragmentArgs(null)));
        } else {
            if(getFragmentClass() == null) {
                getIntent().putExtra("INTENT_FRAGMENT", ChoosePlaceMapFragment.class.getCanonicalName());
            }
            if(getFragmentArgs() == null) {
                getIntent().putExtra("INTENT_ARGS", createFragmentArgs(null));
            }
        }
        // The extras are filled in before the base onCreate runs.
        super.onCreate(savedInstance);
        getActionBarHelper().setHomeButtonEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Builds the intent for a caller that has moment data; the fragment arguments come from that
     * data.
     */
    public static Intent intentForMomentData(Context context, MomentDataStub data) {
        return BaseActivity.intentFor(context, ChoosePlaceMapActivity.class, ChoosePlaceMapFragment.class, null, ChoosePlaceMapFragment.createArgs(data));
    }

    protected Bundle createFragmentArgs(MomentDataStub data) {
        return ChoosePlaceMapFragment.createArgs(data);
    }
}
