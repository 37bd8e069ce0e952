/*
 * Adapts the generic TextView search helper to places. Its overridden hooks cast the untyped
 * results to place lists and delegate: local search filters places stored near the last location,
 * remote search asks the web service, and displayed results go to the composer's updateResults,
 * which refills the list and the map. lastQuery decides whether a batch replaces the shown list or
 * is appended to it. Results are saved in a Bundle as place ids and reloaded from the place model.
 */
package com.path.base.activities.composers;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.controllers.PlaceController;
import com.path.base.tasks.TextViewSearchHelper;
import com.path.common.util.Strings;
import com.path.model.FoursquarePlaceModel;
import com.path.server.path.model2.FoursquarePlace;

import java.util.ArrayList;
import java.util.List;

class ComposePlaceHelper$PlaceSearchBoxHelper extends TextViewSearchHelper
{

    /**
     * The last non-null query whose results were shown; cleared when the query becomes empty.
     */
    private String lastQuery;
    final ComposePlaceHelper composer;

    @Override
    protected Object parseBundle(Bundle bundle)
    {
        return fromBundle(bundle);
    }

    @Override
    protected Bundle toBundle(Object results)
    {
        return toBundle((List)results);
    }

    @Override
    protected Object searchRemoteItems(BaseWebServiceClient client, String query)
    {
        return searchRemote(client, query);
    }

    @Override
    protected void cacheRecommendations(String query, Object results)
    {
        onResults(query, (List)results);
    }

    @Override
    protected Object searchLocalItems(String query)
    {
        return searchNearby(query);
    }

    @Override
    protected void displayResults(String query, Object results)
    {
        onResultsChanged(query, (List)results);
    }

    public ComposePlaceHelper$PlaceSearchBoxHelper(ComposePlaceHelper owner, Handler handler, View view)
    {
        // The view passed in must be a TextView, since it is cast here.
        super(handler, null, (TextView) view, null, null, null);
        composer = owner;
    }

    public void bindSearchView(View view)
    {
        bindViews(view, null, null);
    }

    /**
     * Looks up stored places around the last location, with radius argument 10000, whose names
     * hold the query. Without a fix nothing is found locally.
     */
    protected List<FoursquarePlace> searchNearby(String query)
    {
        Location location = App.getLocationHelper().getLastLocation();
        if (location != null)
        {
            List<FoursquarePlace> matches = new ArrayList<>();
            for (FoursquarePlace place : FoursquarePlaceModel.getInstance().findNearby(location.getLatitude(), location.getLongitude(), 10000))
            {
                // Matching is a case-insensitive substring test, so query "caf" matches a place
                // named "Blue Cafe"; places without a name are skipped, and query must not be
                // null.
                if (place.getName() != null && place.getName().toLowerCase().contains(query.toLowerCase()))
                {
                    matches.add(place);
                }
            }
            return matches;
        } else
        {
            return null;
        }
    }

    protected List<FoursquarePlace> searchRemote(BaseWebServiceClient client, String query)
    {
        // Unlike searchNearby, this does not check for a location fix; whatever getLastLocation
        // returns is passed on.
        return client.searchPlaces(App.getLocationHelper().getLastLocation(), query);
    }

    @Override
    protected void onEmptyQuery()
    {
        // Clearing lastQuery makes the first batch of the next non-null query reset the list.
        lastQuery = null;
        PlaceController.getInstance().refreshPlaces();
    }

    protected void onResults(String query, List<FoursquarePlace> list)
    {
    }

    protected void onResultsChanged(String query, List<FoursquarePlace> list)
    {
        // A null query always resets. A repeated query appends: the first batch for "cafe" resets
        // the list and records "cafe", and a second batch for "cafe" is added below it. Any new
        // query resets and becomes lastQuery.
        if (query == null)
        {
            ComposePlaceHelper.updateResults(composer, query, list, true);
        } else
        if (Strings.equals(lastQuery, query))
        {
            ComposePlaceHelper.updateResults(composer, query, list, false);
        } else
        {
            lastQuery = query;
            ComposePlaceHelper.updateResults(composer, query, list, true);
        }
    }

    @Override
    protected void showProgress(boolean inProgress)
    {
        // The spinner replaces the search icon while loading.
        if (composer.searchIcon != null)
        {
            composer.searchIcon.setVisibility(inProgress ? View.GONE : View.VISIBLE);
        }
        if (composer.searchSpinner != null)
        {
            composer.searchSpinner.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        }
    }

    protected Bundle toBundle(List<FoursquarePlace> list)
    {
        Bundle bundle = new Bundle();
        ArrayList<String> ids = new ArrayList<>();
        // Only ids are stored, so restoring depends on the places still being in the model; list
        // must not be null.
        for (FoursquarePlace place : list)
        {
            ids.add(place.getId());
        }
        bundle.putStringArrayList("results", ids);
        return bundle;
    }

    protected List<FoursquarePlace> fromBundle(Bundle bundle)
    {
        // Reads the same "results" key that toBundle writes.
        return FoursquarePlaceModel.getInstance().getByIds(bundle.getStringArrayList("results"));
    }
}
