package com.path.base.activities.composers;

/**
 * One row of the place picker; the row shows its title.
 */
public abstract class ComposePlaceAdapter$PlaceItem {
    public abstract String getTitle();

    @Override
    public String toString() {
        return getTitle();
    }
}
