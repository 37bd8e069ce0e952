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

    ComposePlaceHelper$1(ComposePlaceHelper composeplacehelper)
    {
        composer = composeplacehelper;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuitem)
    {
        if (menuitem.getItemId() == R.id.action_bar_search)
        {
            composer.detachSearch();
            composer.attachSearchField(null);
            BaseActivityHelper baseactivityhelper = composer.activityHelper;
            if (baseactivityhelper != null)
            {
                baseactivityhelper.hideSoftKeyboard();
            }
        }
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuitem)
    {
        if (menuitem.getItemId() == R.id.action_bar_search)
        {
            EditText edittext = (EditText)menuitem.getActionView().findViewById(R.id.home_friends_search_field);
            edittext.setHint(R.string.compose_place_hint);
            ComposePlaceHelper$PlaceSearchBoxHelper placesearchboxhelper = composer.searchBoxHelper;
            String s;
            if (placesearchboxhelper != null)
            {
                s = placesearchboxhelper.getQuery();
            }
            else
            {
                s = null;
            }
            composer.attachSearchField(edittext);
            if (Validator.isBlank(s))
            {
                edittext.post(new ComposePlaceHelper$1$1(this, edittext));
            } else
            {
                edittext.setText(s);
                edittext.setSelection(s.length());
            }
        }
        return true;
    }
}
