/*
 * A screen for a single place, with a map, address and phone rows, and footers. onViewCreated
 * finds the views and, when a PlaceUri is present, registers for FetchedPlaceEvent and starts a
 * FetchPlaceTask; the loading view's retry runs that task again. A place in the event goes to
 * showPlace, which builds the map helper, sets the title and binds the rows. A null place shows
 * the error state and a toast. Tapping the address or phone row opens a map or dialer through
 * GoogleAppHelper.
 */
package com.path.base.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.path.base.R;
import com.path.base.activities.support.MapsFragmentHelper;
import com.path.base.dialogs.SafeToast;
import com.path.base.events.place.FetchedPlaceEvent;
import com.path.base.util.GoogleAppHelper;
import com.path.base.views.LoadingRefreshViewUtil;
import com.path.base.views.ObservableRelativeLayout;
import com.path.common.util.bugs.ErrorReporting;
import com.path.common.util.guava.Lists;
import com.path.di.library.annotations.InjectView;
import com.path.internaluri.providers.PlaceUri;
import com.path.server.path.model2.FoursquarePlace;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class PlaceFragment extends ActionBarFragment implements View.OnClickListener {
    public static final String TAG = "place_fragment";

    @InjectView("loading_refresh_view")
    View loadingTarget;

    @Inject
    EventBus eventBus;

    private LoadingRefreshViewUtil loadingHelper;

    /**
     * Set only from a non-null FetchedPlaceEvent and null until then, which the click handlers and
     * onResume check.
     */
    protected FoursquarePlace place;

    /**
     * Replaced with a new helper on each showPlace call. onResume uses it to give the map the
     * place once it is known.
     */
    MapsFragmentHelper mapsHelper;
    private ObservableRelativeLayout mapLayout;
    protected TextView contactLabel;

    protected View addressRow;
    protected TextView addressBody;

    protected View phoneRow;
    protected TextView phoneBody;

    protected View infoWrapper;
    protected View dividerLower;

    private View footer;
    private View foursquareFooter;

    /**
     * Null when no PlaceUri was given, and then the retry click does nothing.
     */
    PlaceFragment$FetchPlaceTask fetchPlaceTask;
    protected static final int ZOOM_LEVEL = 16;
    /**
     * The place name that getName returns, null before a place loads.
     */
    private String title;

    public PlaceFragment() {
        // The instance is retained, so fields such as place survive activity recreation while
        // onViewCreated runs again for the new view.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The place content is inflated inside page_map_content of the layout named by
        // getContentLayoutId.
        getLayoutInflater().inflate(R.layout.page_content_place, (ViewGroup)view.findViewById(R.id.page_map_content));
        addressRow = view.findViewById(R.id.place_address);
        contactLabel = (TextView)view.findViewById(R.id.place_contact);
        addressBody = (TextView)view.findViewById(R.id.place_address_body);

        phoneRow = view.findViewById(R.id.place_phone);
        phoneBody = (TextView)view.findViewById(R.id.place_phone_body);

        infoWrapper = view.findViewById(R.id.place_info_wrapper);
        dividerLower = view.findViewById(R.id.place_divider_lower);
        footer = view.findViewById(R.id.footer);
        foursquareFooter = view.findViewById(R.id.foursquare_footer);

        loadingHelper = new LoadingRefreshViewUtil(loadingTarget, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fetchPlaceTask == null) {
                    return;
                }
                // Retry reruns the task that was built for this view.
                fetchPlaceTask.execute();
            }
        });
        loadingHelper.setViewMode(LoadingRefreshViewUtil.ViewMode.LOADING);
        PlaceUri placeUri = getInternalUri(PlaceUri.class);
        if (placeUri != null) {
            // Registered before the task starts, so the event it posts reaches onEventMainThread.
            eventBus.register(this, FetchedPlaceEvent.class);
            fetchPlaceTask = new PlaceFragment$FetchPlaceTask(this, placeUri.getPlaceId());
            fetchPlaceTask.execute();
        }
        mapLayout = (ObservableRelativeLayout)view.findViewById(R.id.place_map_fragment_layout);

        foursquareFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                FoursquarePlace place = PlaceFragment.this.place;
                if (place == null) {
                    return;
                }
                // Opens the place's web page in any app that resolves the URL. If none does, only
                // an error report is made.
                String url = place.getFullUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                ComponentName component = intent.resolveActivity(activity.getPackageManager());
                if (component != null) {
                    activity.startActivity(intent);
                } else {
                    ErrorReporting.report("Couldn't find activity to handle url " + url);
                }
            }
        });
    }

    @Override
    protected String getName() {
        return title;
    }

    protected String getSubtitle() {
        return null;
    }

    protected void initActionBarItems() {
    }

    protected int getContentLayoutId() {
        return R.layout.page_basic_maps;
    }

    @Override
    protected int getLayoutResource() {
        return getContentLayoutId();
    }

    @Override
    protected String getMenuItemTitle() {
        return null;
    }

    @Override
    protected void onNextSelected() {
    }

    /**
     * Subclasses return true to have FetchPlaceTask build leader boards. The value is read when
     * the task is constructed.
     */
    protected boolean showLeaderBoards() {
        return false;
    }

    @Override
    public void onResume() {
        MapsFragmentHelper mapsFragmentHelper = this.mapsHelper;
        FoursquarePlace place = this.place;
        // Gives the map the place again when the helper exists but is not resumed, as after
        // showPlace ran while the fragment was not visible.
        if (mapsFragmentHelper != null && place != null && !mapsFragmentHelper.isResumed()) {
            mapsFragmentHelper.getMapView().setPlaces(Lists.newArrayList(place));
        }
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroyView() {
        // onViewCreated registers again when the view is recreated.
        eventBus.unregister(this);
        super.onDestroyView();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(FetchedPlaceEvent fetchedPlaceEvent) {
        // Events that arrive while the fragment is detached are dropped.
        if (getActivity() == null) {
            return;
        }
        FoursquarePlace place = fetchedPlaceEvent.getPlace();
        if (place == null) {
            loadingHelper.setViewMode(LoadingRefreshViewUtil.ViewMode.ERROR);
            SafeToast.show(R.string.error_connection);
        } else {
            this.place = place;
            showPlace();
        }
    }

    protected void showPlace() {
        // Each call builds a new MapsFragmentHelper. It gets the place and is resumed now only
        // when the fragment is visible; otherwise onResume handles that later.
        final MapsFragmentHelper mapsFragmentHelper = new MapsFragmentHelper(this, mapLayout, R.id.place_dynamic_map_fragment, place, ZOOM_LEVEL);
        mapsFragmentHelper.onViewCreated(mapLayout, null);
        if (isVisible()) {
            mapsFragmentHelper.getMapView().setPlaces(Lists.newArrayList(place));
            mapsFragmentHelper.onResume();
        }
        this.mapsHelper = mapsFragmentHelper;

        title = place.getName();
        updateTitle();
        bindPhone();
        bindAddress();
        // The order matters: updateDivider and updateInfoWrapper read the row visibilities that
        // bindPhone and bindAddress have just set.
        updateDivider();
        updateInfoWrapper();

        loadingHelper.setViewMode(LoadingRefreshViewUtil.ViewMode.LOADED);

        // True when getPathOnly is not TRUE (null or false). The Foursquare footer is then shown
        // (when the place has a web page for it to open) and the plain footer hidden.
        boolean isPathOnly = !Boolean.TRUE.equals(place.getPathOnly());
        footer.setVisibility(isPathOnly?View.GONE:View.VISIBLE);
        foursquareFooter.setVisibility(isPathOnly && place.getFullUrl() != null?View.VISIBLE:View.GONE);
    }

    protected void bindPhone() {
        // The row shows only for non-blank text, so a phone of "  " hides it. The row click goes
        // to onClick.
        if (place.getFormattedPhone() != null && place.getFormattedPhone().trim().length() > 0) {
            phoneBody.setText(place.getFormattedPhone());
            phoneRow.setOnClickListener(this);
            phoneRow.setVisibility(View.VISIBLE);
        } else {
            phoneRow.setVisibility(View.GONE);
        }
    }

    protected void bindAddress() {
        if (place.getFormattedAddress() != null && place.getFormattedAddress().trim().length() > 0) {
            addressBody.setText(place.getFormattedAddress());
            addressRow.setOnClickListener(this);
            addressRow.setVisibility(View.VISIBLE);
            // The contact label follows the address row alone, not the phone row.
            contactLabel.setVisibility(View.VISIBLE);
        } else {
            addressRow.setVisibility(View.GONE);
            contactLabel.setVisibility(View.GONE);
        }
    }

    protected void updateDivider() {
        // The divider shows only when both rows are visible.
        if (phoneRow.getVisibility() == View.VISIBLE && addressRow.getVisibility() == View.VISIBLE) {
            dividerLower.setVisibility(View.VISIBLE);
        } else {
            dividerLower.setVisibility(View.GONE);
        }
    }

    protected void updateInfoWrapper() {
        // The wrapper hides only when both rows are gone.
        if (phoneRow.getVisibility() == View.GONE && addressRow.getVisibility() == View.GONE) {
            infoWrapper.setVisibility(View.GONE);
        } else {
            infoWrapper.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        FoursquarePlace place = this.place;
        // The fragment is the click listener for both rows, and the rows are told apart by view
        // id.
        final int viewId = view.getId();
        if (viewId == R.id.place_address) {
            if (place != null) {
                GoogleAppHelper.showMap(getActivity(), place.getLat(), place.getLng(), place.getFormattedAddress(), place.getName(), ZOOM_LEVEL);
            }
        } else if (viewId == R.id.place_phone) {
            if (place != null) {
                GoogleAppHelper.dialPhoneNumber(getActivity(), place.getFormattedPhone());
            }
        }
    }
}
