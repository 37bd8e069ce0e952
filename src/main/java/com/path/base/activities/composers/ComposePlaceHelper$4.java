package com.path.base.activities.composers;

import android.view.View;
import android.widget.AdapterView;

import com.path.base.util.AnalyticsReporter;
import com.path.base.util.AnalyticsReporter$Event;

class ComposePlaceHelper$4
        implements AdapterView.OnItemClickListener
{

    final ComposePlaceHelper composer;

    ComposePlaceHelper$4(ComposePlaceHelper composeplacehelper)
    {
        composer = composeplacehelper;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        ComposePlaceAdapter$PlaceItem placeitem = (ComposePlaceAdapter$PlaceItem)adapterview.getAdapter().getItem(i);
        composer.onPlaceItemSelected(placeitem);
        if (placeitem instanceof ComposePlaceAdapter$NearbyPlaceItem)
        {
            AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.PlacePickerChoseSuggestion, "Index", Integer.valueOf(i));
        } else
        if (placeitem instanceof ComposePlaceAdapter$FoursquarePlaceItem)
        {
            AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.PlacePickerSearchChosePlace, "Index", Integer.valueOf(i));
        }
    }
}
