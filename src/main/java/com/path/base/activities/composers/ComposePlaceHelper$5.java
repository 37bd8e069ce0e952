/*
 * Handles long presses on the place list. A search hit moves the map to its place and the create
 * item recenters the map; any other item is reported as unhandled.
 */
package com.path.base.activities.composers;

import android.view.View;
import android.widget.AdapterView;

class ComposePlaceHelper$5
        implements AdapterView.OnItemLongClickListener
{

    final ComposePlaceHelper composer;

    ComposePlaceHelper$5(ComposePlaceHelper owner)
    {
        composer = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        ComposePlaceAdapter$PlaceItem item = (ComposePlaceAdapter$PlaceItem)parent.getAdapter().getItem(position);
        boolean handled;
        if (item instanceof ComposePlaceAdapter$FoursquarePlaceItem)
        {
            // Goes through the static accessor to reach the owner's private focusOnMap.
            ComposePlaceHelper.focusOnMap(composer, ((ComposePlaceAdapter$FoursquarePlaceItem)item).place);
            handled = true;
        } else
        if (item instanceof ComposePlaceAdapter$CreatePlaceItem)
        {
            composer.recenterMap();
            handled = true;
        } else
        {
            // Returning false reports the long press to the list as not consumed.
            handled = false;
        }
        return handled;
    }
}
