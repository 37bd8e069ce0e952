/*
 * Lets the user pick a place on the map for a message and returns it to the calling activity. The
 * caller can pass a MomentDataStub through createArgs. onPlaceSelected marks that stub as a place
 * moment, stores the place in it and sends it back, or sends the bare place when no stub was
 * passed. Either way it then closes the activity with RESULT_OK.
 */
package com.path.base.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.path.base.R;
import com.path.base.activities.composers.BaseMomentType;
import com.path.base.activities.composers.MomentDataStub;
import com.path.base.controllers.BasePlaceController;
import com.path.base.controllers.PlaceController;
import com.path.common.util.IntentBuilder;
import com.path.server.path.model2.FoursquarePlace;

import javax.inject.Inject;

/**
 * Picks a place for a message: the chosen place goes back to the caller in the moment data it
 * gave (or alone, when it gave none) and the screen closes.
 */
public class ChoosePlaceMapFragment extends BasePlaceSearchMapFragment {
    private static final String KEY_MOMENT_DATA = "moment_data";

    @Inject
    PlaceController placeController;

    public static Bundle createArgs(MomentDataStub data) {
        Bundle args = new Bundle();
        // With null data the bundle stays empty, which onPlaceSelected reads as returning the
        // place alone.
        if (data != null) {
            args.putSerializable(KEY_MOMENT_DATA, data);
        }
        return args;
    }

    public static Bundle createDefaultArguments() {
        return createArgs(null);
    }

    @Override
    protected BasePlaceController getPlaceController() {
        // Gives the base class the injected controller for its place searches.
        return placeController;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.place_map_fragment;
    }

    @Override
    public void onPlaceSelected(FoursquarePlace place) {
        Activity activity = getActivity();
        // When the fragment is detached nothing is returned and no activity is finished.
        if (activity == null) {
            return;
        }
        MomentDataStub data = getArguments() == null ? null : (MomentDataStub) getArguments().getSerializable(KEY_MOMENT_DATA);
        IntentBuilder result = new IntentBuilder();
        if (data != null) {
            // The stub becomes a place moment before it goes back, so the caller receives its own
            // data with the place filled in.
            data.setType(BaseMomentType.PLACE);
            data.setFoursquarePlace(place);
            result.withExtra(data);
        } else {
            result.withExtra(place);
        }
        activity.setResult(Activity.RESULT_OK, result.build());
        activity.finish();
    }
}
