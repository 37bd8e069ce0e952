package com.path.base.fragments;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.path.PaperboyWebServiceClient;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.R;
import com.path.base.activities.BaseActivity;
import com.path.base.activities.PortraitFragmentActivity;
import com.path.base.activities.support.NuxSession;
import com.path.base.config.HostConfig;
import com.path.base.prefs.BuildPrefs;
import com.path.internaluri.providers.PlaceUri;
import com.path.server.path.model2.FoursquarePlace;
import com.path.server.path.response2.AuthResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import standin.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * path://place/{id}: the place page loads the venue from the API stand-in and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacePageTest {

    private static <T> T call(Callable<T> callable) throws Exception {
        return Executors.newSingleThreadExecutor().submit(callable).get();
    }

    @Test
    public void placeUriOpensThePlacePage() throws Exception {
        int port = ApiServer.start(0);
        BuildPrefs.setApiHostConfig(HostConfig.create("127.0.0.1", port, false, HostConfig.Source.CUSTOM));
        try {
            PaperboyWebServiceClient client = (PaperboyWebServiceClient) App.get(BaseWebServiceClient.class);
            NuxSession.resetInstance();
            NuxSession nux = NuxSession.getInstance();
            nux.emailAddress = "ann@example.org";
            nux.password = "secret1";
            nux.fullName = "Ann Lee";
            call(() -> client.createUser(nux));
            AuthResponse auth = call(() -> client.login("ann@example.org", "secret1"));
            App.getInstance().saveAuthResponse(auth, "ann@example.org");
            FoursquarePlace created = call(() -> client.createPlace("Corner Cafe", 37.77, -122.42));

            Intent intent = BaseActivity.intentFor(App.getInstance(), PortraitFragmentActivity.class, PlaceFragment.class, new PlaceUri(created.getId()), null);
            PortraitFragmentActivity activity = Robolectric.buildActivity(PortraitFragmentActivity.class, intent).setup().get();
            PlaceFragment page = null;
            for (int i = 0; i < 100 && (page == null || page.place == null); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                page = (PlaceFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_activity_container);
                Thread.sleep(50);
            }
            assertNotNull(page);
            assertEquals("Corner Cafe", page.place.getName());
            assertEquals(View.GONE, activity.findViewById(R.id.loading_refresh_view).getVisibility());
        } finally {
            ApiServer.stop();
        }
    }
}
