/*
 * Background task that creates a place under the user's chosen name at the device's last known
 * location, stores it through the place model and reports the outcome as a PlaceCreatedEvent. call
 * runs createPlace. Success posts the event with the saved place, and any exception posts it with
 * a null place and the throwable. The composer's event handler turns these into selecting the
 * place or showing its error dialog.
 */
package com.path.base.activities.composers;

import com.path.base.R;
import android.app.Activity;
import android.location.Location;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.events.place.PlaceCreatedEvent;
import com.path.base.exceptions.ValidationException;
import com.path.base.tasks.SafeBackgroundTask;
import com.path.model.FoursquarePlaceModel;
import com.path.server.path.model2.FoursquarePlace;

import java.io.IOException;

class ComposePlaceHelper$CreatePlaceDialog$CreatePlaceTask extends SafeBackgroundTask
{

    private final BaseWebServiceClient webServiceClient = App.getInstance(BaseWebServiceClient.class);
    private final String placeName;

    @Override
    public Object call()
        throws ValidationException, IOException
    {
        return createPlace();
    }

    public FoursquarePlace createPlace()
        throws ValidationException, IOException
    {
        Location location = App.getLocationHelper().getLastLocation();
        // Without a location fix no request is sent, and the IOException reaches onException like
        // any other failure.
        if (location != null)
        {
            FoursquarePlace place = webServiceClient.createPlace(placeName, location.getLatitude(), location.getLongitude());
            if (place.validate())
            {
                // The value returned is whatever the model's save returns, not the raw server
                // response.
                return FoursquarePlaceModel.getInstance().save(place);
            } else
            {
                throw new ValidationException("Newly created place failed validation");
            }
        } else
        {
            throw new IOException("Device not reporting location to create new place");
        }
    }

    public void postCreatedEvent(FoursquarePlace place)
    {
        (new PlaceCreatedEvent(place, null)).post();
    }

    @Override
    public void onSuccess(Object result)
    {
        postCreatedEvent((FoursquarePlace)result);
    }

    @Override
    public void onException(Throwable throwable)
    {
        (new PlaceCreatedEvent(null, throwable)).post();
    }

    public ComposePlaceHelper$CreatePlaceDialog$CreatePlaceTask(Activity activity, String name)
    {
        super(activity, activity.getString(R.string.compose_place_create_progress));
        placeName = name;
    }
}
