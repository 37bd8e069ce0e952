/*
 * Wraps a found venue as a place-picker row titled with the venue's name; the adapter's getPlaces
 * reads the venue back from these rows.
 */
package com.path.base.activities.composers;

import com.path.server.path.model2.FoursquarePlace;

/**
 * A venue found by a search.
 */
public class ComposePlaceAdapter$FoursquarePlaceItem extends ComposePlaceAdapter$PlaceItem {
    public final FoursquarePlace place;

    public ComposePlaceAdapter$FoursquarePlaceItem(FoursquarePlace place) {
        this.place = place;
    }

    @Override
    public String getTitle() {
        return place.getName();
    }
}
