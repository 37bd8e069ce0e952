package com.path.base.activities.composers;

/**
 * The last row while a search is typed: creates a new place named after the query.
 */
public class ComposePlaceAdapter$CreatePlaceItem extends ComposePlaceAdapter$PlaceItem {
    private final String title;

    public ComposePlaceAdapter$CreatePlaceItem(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
