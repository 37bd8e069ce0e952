/*
 * Reacts to the search action item opening and closing. Opening binds the text field in the action
 * view to the owner's search box helper and puts any current query back into it. Closing unbinds
 * the field and hides the keyboard. Only the item with id action_bar_search is acted on. Both
 * methods return true so the expand or collapse goes ahead.
 */
package com.path.base.activities.composers;

import com.path.base.R;
import android.view.MenuItem;
import android.widget.EditText;

import com.path.base.util.BaseActivityHelper;
import com.path.base.util.Validator;

class ComposePlaceHelper$1
        implements MenuItem.OnActionExpandListener
{

    final ComposePlaceHelper composer;

    ComposePlaceHelper$1(ComposePlaceHelper owner)
    {
        composer = owner;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item)
    {
        if (item.getItemId() == R.id.action_bar_search)
        {
            composer.detachSearch();
            // Binding null leaves the helper with no field until the next expand binds a new one.
            composer.attachSearchField(null);
            BaseActivityHelper activityHelper = composer.activityHelper;
            if (activityHelper != null)
            {
                activityHelper.hideSoftKeyboard();
            }
        }
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item)
    {
        if (item.getItemId() == R.id.action_bar_search)
        {
            EditText searchText = (EditText)item.getActionView().findViewById(R.id.home_friends_search_field);
            searchText.setHint(R.string.compose_place_hint);
            ComposePlaceHelper$PlaceSearchBoxHelper searchBoxHelper = composer.searchBoxHelper;
            // The query is read before attachSearchField binds the new field.
            String query;
            if (searchBoxHelper != null)
            {
                query = searchBoxHelper.getQuery();
            }
            else
            {
                query = null;
            }
            composer.attachSearchField(searchText);
            if (Validator.isBlank(query))
            {
                searchText.post(new ComposePlaceHelper$1$1(this, searchText));
            } else
            {
                // With the query "cafe", the text is restored and setSelection(4) puts the cursor
                // after the last character.
                searchText.setText(query);
                searchText.setSelection(query.length());
            }
        }
        return true;
    }
}
