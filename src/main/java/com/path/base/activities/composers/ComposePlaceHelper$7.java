/*
 * Click listener for the search bar's cancel button, wired in onCreateOptionsMenu; a click
 * collapses the search menu item's action view.
 */
package com.path.base.activities.composers;

import android.view.MenuItem;
import android.view.View;

class ComposePlaceHelper$7
        implements View.OnClickListener
{

    final MenuItem collapseItem;
    final ComposePlaceHelper composer;

    ComposePlaceHelper$7(ComposePlaceHelper owner, MenuItem item)
    {
        composer = owner;
        collapseItem = item;
    }

    @Override
    public void onClick(View view)
    {
        collapseItem.collapseActionView();
    }
}
