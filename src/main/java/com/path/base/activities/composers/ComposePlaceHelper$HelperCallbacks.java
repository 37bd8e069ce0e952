package com.path.base.activities.composers;

/**
 * Told when the user has picked a place; the draft then holds it.
 */
public interface ComposePlaceHelper$HelperCallbacks {
    void onPlaceSelected(MomentDataStub draft);
}
