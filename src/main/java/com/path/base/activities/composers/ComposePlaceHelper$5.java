package com.path.base.activities.composers;

import android.view.View;
import android.widget.AdapterView;

class ComposePlaceHelper$5
        implements AdapterView.OnItemLongClickListener
{

    final ComposePlaceHelper composer;

    ComposePlaceHelper$5(ComposePlaceHelper composeplacehelper)
    {
        composer = composeplacehelper;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        ComposePlaceAdapter$PlaceItem placeitem = (ComposePlaceAdapter$PlaceItem)adapterview.getAdapter().getItem(i);
        boolean flag;
        if (placeitem instanceof ComposePlaceAdapter$FoursquarePlaceItem)
        {
            ComposePlaceHelper.focusOnMap(composer, ((ComposePlaceAdapter$FoursquarePlaceItem)placeitem).place);
            flag = true;
        } else
        if (placeitem instanceof ComposePlaceAdapter$CreatePlaceItem)
        {
            composer.recenterMap();
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
