/*
 * Supplies the Play services client used by GoogleApiClientWrapper, built on the application
 * instance with the location and activity-recognition APIs.
 */
package com.path.playservices;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.LocationServices;
import com.path.base.App;
import com.path.base.playservices.GoogleApiClientWrapper;
import com.path.base.playservices.GoogleApiClientWrapper$GoogleApiClientProvider;

public class PaperboyGoogleApiClientProvider implements GoogleApiClientWrapper$GoogleApiClientProvider {
    @Override
    public GoogleApiClient createClient(GoogleApiClientWrapper clientWrapper) {
        // The wrapper is passed twice, as the connection callbacks and as the failure listener, so
        // it receives every connection event.
        return new GoogleApiClient.Builder(App.getInstance(), clientWrapper, clientWrapper)
                .addApi(LocationServices.API)
                .addApi(ActivityRecognition.API)
                .build();
    }
}
