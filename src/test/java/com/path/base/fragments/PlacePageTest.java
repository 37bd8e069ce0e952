package com.path.base.fragments;

import android.content.Intent;
import android.view.View;

import com.path.PaperboyWebServiceClient;
import com.path.StandInsTest;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.R;
import com.path.base.activities.BaseActivity;
import com.path.base.activities.PortraitFragmentActivity;
import com.path.internaluri.providers.PlaceUri;
import com.path.server.path.model2.FoursquarePlace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A PlaceUri opens the place page, which loads the venue from the API stand-in and shows it
 * (nothing in the app creates a PlaceUri; path://place/{id} is the sibling app's link, handed on).
 */
@RunWith(RobolectricTestRunner.class)
public class PlacePageTest extends StandInsTest {

    @Test
    public void placeUriOpensThePlacePage() throws Exception {
        signUp("ann@example.org", "Ann Lee");
        PaperboyWebServiceClient client = (PaperboyWebServiceClient) App.get(BaseWebServiceClient.class);
        App.getInstance().saveAuthResponse(call(() -> client.login("ann@example.org", "secret1")), "ann@example.org");
        FoursquarePlace created = call(() -> client.createPlace("Corner Cafe", 37.77, -122.42));

        Intent intent = BaseActivity.intentFor(App.getInstance(), PortraitFragmentActivity.class, PlaceFragment.class, new PlaceUri(created.getId()), null);
        PortraitFragmentActivity activity = Robolectric.buildActivity(PortraitFragmentActivity.class, intent).setup().get();
        PlaceFragment page = await(() -> {
            PlaceFragment shown = (PlaceFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_activity_container);
            return shown != null && shown.place != null ? shown : null;
        });
        assertEquals("Corner Cafe", page.place.getName());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_refresh_view).getVisibility());
        // the venue has no web page: no Foursquare link shows (a tap on it threw)
        assertFalse(activity.findViewById(R.id.foursquare_footer).isShown());
    }
}
