/*
 * Handles taps on the place list. The tapped item goes to the owner's onPlaceItemSelected first,
 * then the tap is tracked in analytics by item type, with its list position as "Index".
 */
package com.path.base.activities.composers;

import android.view.View;
import android.widget.AdapterView;

import com.path.base.util.AnalyticsReporter;
import com.path.base.util.AnalyticsReporter$Event;

class ComposePlaceHelper$4
        implements AdapterView.OnItemClickListener
{

    final ComposePlaceHelper composer;

    ComposePlaceHelper$4(ComposePlaceHelper owner)
    {
        composer = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        ComposePlaceAdapter$PlaceItem item = (ComposePlaceAdapter$PlaceItem)parent.getAdapter().getItem(position);
        composer.onPlaceItemSelected(item);
        if (item instanceof ComposePlaceAdapter$NearbyPlaceItem)
        {
            AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.PlacePickerChoseSuggestion, "Index", Integer.valueOf(position));
        } else
        if (item instanceof ComposePlaceAdapter$FoursquarePlaceItem)
        {
            AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.PlacePickerSearchChosePlace, "Index", Integer.valueOf(position));
        }
    }
}
