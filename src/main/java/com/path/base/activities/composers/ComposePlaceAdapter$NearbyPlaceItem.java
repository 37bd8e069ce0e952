package com.path.base.activities.composers;

import com.path.server.path.model2.FoursquarePlace;

/**
 * A venue suggested near the user before any search.
 */
public class ComposePlaceAdapter$NearbyPlaceItem extends ComposePlaceAdapter$FoursquarePlaceItem {
    public ComposePlaceAdapter$NearbyPlaceItem(FoursquarePlace place) {
        super(place);
    }
}
