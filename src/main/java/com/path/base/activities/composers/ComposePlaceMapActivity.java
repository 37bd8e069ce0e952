package com.path.base.activities.composers;

import android.os.Bundle;

import com.path.base.activities.ChoosePlaceMapActivity;
import com.path.base.fragments.ChoosePlaceMapFragment;

/**
 * Place-map chooser for composing that ignores the moment stub and starts its map fragment with
 * ChoosePlaceMapFragment's default arguments.
 */
public class ComposePlaceMapActivity extends ChoosePlaceMapActivity {
    @Override
    protected Bundle createFragmentArgs(MomentDataStub momentDataStub) {
        return ChoosePlaceMapFragment.createDefaultArguments();
    }
}
