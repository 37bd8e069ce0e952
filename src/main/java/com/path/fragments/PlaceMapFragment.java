/*
 * Shows a place-search map whose list groups businesses the user already has conversations with,
 * businesses that offer a sample question, and other nearby places, and starts a conversation when
 * a place or conversation is chosen. Access is gated by a MapState worked out from the verified
 * phone, whether the places-messaging feature is available, and whether the user asked to be
 * notified. Any state other than ENABLED covers the map with a full-screen overlay.
 * CheckMessageAllowedTask loads settings in the background, and its onFinally calls refreshState.
 * refreshState recomputes the state, inflates the overlay on demand, updates the UI and
 * re-registers for the events that state needs. GetConversationsTask moves places with
 * conversations from the nearby adapter into the businesses adapter.
 */
package com.path.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.path.R;
import com.path.adapters.BusinessesAdapter;
import com.path.base.App;
import com.path.base.PathPreferenceManager;
import com.path.base.activities.HomeActivityFragment;
import com.path.base.adapters.PlaceAdapter;
import com.path.base.controllers.BasePlaceController;
import com.path.base.fragments.BasePlaceSearchMapFragment;
import com.path.base.fragments.settings.VerificationFragment;
import com.path.base.jobs.JobManager;
import com.path.base.tasks.SafeBackgroundTask;
import com.path.base.tasks.SafeBackgroundTaskWithoutNetwork;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.NavigationHelper;
import com.path.base.util.TransitionHelper;
import com.path.base.views.SectionAdapter;
import com.path.base.views.SettingsExternallyRefreshedEvent;
import com.path.base.views.TouchEventBlockerRelativeLayout;
import com.path.base.views.helpers.BaseActionBarHelper;
import com.path.common.IgnoreProguard;
import com.path.common.util.Ln;
import com.path.common.util.guava.Lists;
import com.path.controllers.BusinessPlaceController;
import com.path.controllers.SettingsController;
import com.path.di.library.annotations.InjectView;
import com.path.events.TalkToInterestPostedEvent;
import com.path.events.messaging.UpdatedConversationListEvent;
import com.path.jobs.SendTalkToInterestRequestJob;
import com.path.model.BaseUserModel;
import com.path.model.ConversationModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.FoursquarePlace;
import com.path.server.path.model2.Messageable;
import com.path.server.path.response2.SettingsResponse;
import com.path.tasks.StartConversationTask;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import de.greenrobot.dao.LazyList;
import com.path.base.util.AnalyticsReporter$Event;

public class PlaceMapFragment extends BasePlaceSearchMapFragment implements HomeActivityFragment {

    @Inject
    SettingsController settingsController; // used to check if messaging is available for user and get user's phone
    @Inject
    BusinessPlaceController businessPlaceController;

    /**
     * Holds places taken from existing conversations; GetConversationsTask fills it and removes
     * the same places from placeAdapter.
     */
    BusinessesAdapter businessesAdapter;
    /**
     * Holds places from the current search that have a sample question; rebuilt in onPlacesLoaded.
     */
    private BusinessesAdapter filteredBusinessesAdapter;
    private View mapContainerView;
    private BaseActionBarHelper actionBarHelper;
    private TextView titleText;
    private TextView messageText;
    private SectionAdapter.Section businessesSection;
    private SectionAdapter.BasicSection otherPlacesSection;
    /**
     * Lazily created by getPlacesAdapter and used as the nearby-places list and the source adapter
     * when conversations are reloaded.
     */
    private BusinessesAdapter placeAdapter;
    private LayoutInflater cloneInflater;
    /**
     * Visibility reported by setVisibleToUser; onVisibilityChanged ANDs it with the base class's
     * own visibility flag.
     */
    private boolean visible = false;

    @InjectView
    ViewGroup overlayContainer;
    @InjectView
    TouchEventBlockerRelativeLayout touchBlocker;

    Button primaryButton;
    Button learnMoreButton;

    /**
     * Written by CheckMessageAllowedTask from the app settings; false on any failure of that task.
     */
    boolean messagingAvailable;
    /**
     * Null means no verified phone, which updateMapState treats as PHONE_UNVERIFIED before
     * anything else.
     */
    String verifiedPhone;

    /**
     * ENABLED is the only state where the map, list and search are usable; the other three show
     * the overlay with different text and buttons.
     */
    enum MapState {
        ENABLED,
        PHONE_UNVERIFIED,
        COUNTRY_DISABLED,
        COUNTRY_DISABLED_NOTIFIED
    }
    /**
     * Starts as PHONE_UNVERIFIED until the first settings check finishes and refreshState
     * recomputes it.
     */
    MapState mapState = MapState.PHONE_UNVERIFIED;
    private View secondaryActionView;

    public static final String KEY_EVENT_CARD_ID = "talk_to_map_card";
    private ViewGroup contentContainer;

    public static final String PREF_NAME = "place_map_talk_to";
    public static final String NOTIFY_ME_PREF = "NOTIFY_ME";
    public static final String PHONE_VERIFICATION = "phone_verification";

    public static final String LEARN_MORE_TALK_TO_URL = "https://company.example/r/talk-to-places-learn-more";

    /**
     * Set when the user registers interest, or reverted when the interest request fails; read from
     * preferences when the view is created.
     */
    private boolean notifyMe = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The clone applies the no-action-bar theme, so everything the base class inflates in
        // super.onCreateView uses that theme.
        cloneInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.Theme_Path_NoActionBar));

        return super.onCreateView(cloneInflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tabs holder is the view that setFullScreen slides up and down; a pivot at its top
        // edge keeps any scaling anchored there.
        this.mapContainerView = view.getRootView().findViewById(R.id.tabs_holder);
        mapContainerView.setPivotY(0);
        // Loads conversation places into the businesses adapter as soon as the view exists.
        reloadConversations();
        SharedPreferences prefs = PathPreferenceManager.from(App.getApp()).getPreferences(PREF_NAME);
        notifyMe = prefs.getBoolean(NOTIFY_ME_PREF, false);
        // Uses cached settings here; the task's onFinally calls refreshState, which builds the
        // overlay if the state needs one.
        checkMessagingAllowed(false);

        // Applies the current visibility to any adapter that already exists; adapters created
        // later are updated in onVisibilityChanged.
        if (businessesAdapter != null) {
            businessesAdapter.setActive(visible);
        }
        if (filteredBusinessesAdapter != null) {
            filteredBusinessesAdapter.setActive(visible);
        }
        if (placeAdapter != null) {
            placeAdapter.setActive(visible);
        }
    }

    @Override
    protected int getDefaultZoomLevel() {
        return 15;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        actionBarHelper = getBaseActivity().getActionBarHelper();
    }

    @Override
    public void setVisibleToUser(boolean visible) {
        this.visible = visible;
        if (actionBarHelper != null) {
            // The shared action bar helper is turned off while this map is on screen and back on
            // when it is hidden.
            actionBarHelper.setEnabled(!visible);
        }
        onVisibilityChanged(visible);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Search is offered only when the map is usable.
        getMenuController().setSearchEnabled(mapState == MapState.ENABLED);
    }

    @Override
    public void onTabReselected() {
        //no-op
    }

    @Override
    protected void registerForEvents() {
        // ENABLED subscribes to the base class events plus conversation list updates;
        // COUNTRY_DISABLED_NOTIFIED subscribes only to the interest result, so a failed request
        // can revert it; other states subscribe to nothing.
        if (mapState == MapState.ENABLED) {
            super.registerForEvents();
            eventBus.register(this, UpdatedConversationListEvent.class);
        } else if (mapState == MapState.COUNTRY_DISABLED_NOTIFIED) {
            eventBus.register(this, TalkToInterestPostedEvent.class);
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        // The parameter is narrowed so adapters stay active only when the base class and
        // setVisibleToUser both report visible.
        visible = visible && this.visible;
        super.onVisibilityChanged(visible);

        if (businessesAdapter != null) {
            businessesAdapter.setActive(visible);
        }
        if (filteredBusinessesAdapter != null) {
            filteredBusinessesAdapter.setActive(visible);
        }
        if (placeAdapter != null) {
            placeAdapter.setActive(visible);
        }
        if (visible) {
            checkMessagingAllowed(false); // refresh the phone verification state, e.g. if it was just verified in the background
        }
    }

    /**
     * Recomputes the state and redraws for it; safe to call repeatedly, and does nothing but
     * update the state when the fragment is detached.
     */
    final void refreshState() {
        updateMapState();
        if (getActivity() != null) {
            if (needsViewInflation()) {
                inflateViews();
            }
            // Unregistering before registerForEvents keeps subscriptions matched to the new state,
            // e.g. going from COUNTRY_DISABLED_NOTIFIED back to COUNTRY_DISABLED drops the
            // interest event listener.
            unregisterFromEvents();
            switch (mapState) {
                case ENABLED:
                    hideOverlay();
                    break;
                case PHONE_UNVERIFIED:
                    showPhoneUnverified();
                    break;
                case COUNTRY_DISABLED:
                case COUNTRY_DISABLED_NOTIFIED:
                    showCountryDisabled();
                    break;
                default:
                    break;
            }
            registerForEvents();
        }
    }

    private boolean needsViewInflation() {
        // Inflation is needed only for overlay states, and only when any overlay view is still
        // missing, so the overlay layout is inflated at most once while its views survive.
        return mapState != MapState.ENABLED && (primaryButton == null || secondaryActionView == null || learnMoreButton == null || titleText == null || messageText == null || contentContainer == null);
    }

    private void inflateViews() {
        // Passing overlayContainer as root attaches the layout to it and returns the container,
        // which is then searched for the overlay views.
        View overlayContentRoot = getActivity().getLayoutInflater().inflate(R.layout.overlay_talk_to, overlayContainer);

        primaryButton = (Button) overlayContentRoot.findViewById(R.id.place_button);
        secondaryActionView = overlayContentRoot.findViewById(R.id.place_button_secondary);
        learnMoreButton = (Button) overlayContentRoot.findViewById(R.id.learn_more_button);

        titleText = (TextView) overlayContentRoot.findViewById(R.id.title_text);
        messageText = (TextView) overlayContentRoot.findViewById(R.id.description_text);
        contentContainer = (ViewGroup) overlayContentRoot.findViewById(R.id.content_container);

        primaryButton.setOnClickListener(clickListener);
        learnMoreButton.setOnClickListener(clickListener);
    }

    /**
     * Phone-unverified layout: only the verify button is shown, and the learn-more button and
     * secondary action are hidden.
     */
    private void showPhoneUnverified() {
        showOverlay();
        primaryButton.setVisibility(View.VISIBLE);
        learnMoreButton.setVisibility(View.GONE);
        secondaryActionView.setVisibility(View.GONE);
        primaryButton.setText(R.string.verify_my_phone_number);
        titleText.setText(R.string.talk_to_places);
        messageText.setText(R.string.message_talk_to_places_not_verified);
    }

    /**
     * Both country-disabled states share the title and learn-more button; the notified state hides
     * the interest buttons and shows a thank-you message instead.
     */
    private void showCountryDisabled() {
        showOverlay();
        learnMoreButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.coming_soon);
        if (mapState == MapState.COUNTRY_DISABLED) {
            primaryButton.setVisibility(View.VISIBLE);
            secondaryActionView.setVisibility(View.VISIBLE);
            primaryButton.setText(R.string.i_am_interested);
            messageText.setText(R.string.message_talk_to_places_not_available);
        } else if (mapState == MapState.COUNTRY_DISABLED_NOTIFIED) {
            primaryButton.setVisibility(View.GONE);
            secondaryActionView.setVisibility(View.GONE);
            primaryButton.setText(R.string.i_am_interested);
            messageText.setText(R.string.thanks_talk_to_places_notification);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View clicked) {
            // The primary button's action depends on the state; in COUNTRY_DISABLED_NOTIFIED it is
            // hidden and so has no branch here.
            if (clicked == primaryButton) {
                if (mapState == MapState.COUNTRY_DISABLED) {
                    registerInterest(clicked);
                } else if (mapState == MapState.PHONE_UNVERIFIED) {
                    showPhoneVerification();
                }
            } else if (clicked == learnMoreButton) {
                openLearnMore();
            }
        }
    };

    final void registerInterest(View clicked) {
        // Optimistically switches to the notified state before the job runs; the job's
        // TalkToInterestPostedEvent confirms or reverts it.
        setNotifyMe(true);
        App.getInstance(JobManager.class).addJob(new SendTalkToInterestRequestJob());
    }

    public void onEventMainThread(TalkToInterestPostedEvent event) {
        // On failure notifyMe goes back to false, so with messaging unavailable the state returns
        // to COUNTRY_DISABLED and the interest button reappears.
        setNotifyMe(event.isSuccess());
    }

    private void setNotifyMe(boolean notifyMe) {
        // Ignores repeated values, so a duplicate event or click causes no extra refresh.
        if (notifyMe != this.notifyMe) {
            this.notifyMe = notifyMe;
            if (contentContainer != null) {
                // The transition is started before refreshState so the visibility and text changes
                // it makes are animated.
                TransitionHelper.beginTransition(contentContainer);
            }
            refreshState();
        }
    }

    final void openLearnMore() {
        // Records the tap as a card button event before leaving the app.
        AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.CardButtonWasTapped, KEY_EVENT_CARD_ID, "learn_more_talk_to", "button_ID", "learn_more_talk_to");
        openUrl(LEARN_MORE_TALK_TO_URL);
    }

    private void openUrl(String url) {
        Uri pathUri = Uri.parse(url);
        // ACTION_VIEW hands the URL to whatever activity handles it, normally a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, pathUri);
        startActivity(intent);
    }

    private void showOverlay() {
        // Blocks touches on the map and stretches the map container to the window attribute
        // height, so the overlay covers the whole screen.
        touchBlocker.setBlockingEvent(true);
        setFullScreen(true);
        ViewGroup.LayoutParams layoutParams = getMapContainer().getLayoutParams();
        layoutParams.height = getActivity().getWindow().getAttributes().height;
        getMapContainer().setLayoutParams(layoutParams);
        // INVISIBLE rather than GONE keeps the list's place in the layout while it is hidden.
        listView.setVisibility(View.INVISIBLE);
        overlayContainer.setVisibility(View.VISIBLE);
    }

    private void hideOverlay() {
        if (getActivity() != null) {
            touchBlocker.setBlockingEvent(false);
            getActivity().invalidateOptionsMenu();
            ViewGroup.LayoutParams layoutParams = getMapContainer().getLayoutParams();
            // Returns the map to a fixed height of 350dp, converted to pixels for the current
            // density.
            layoutParams.height = BaseViewUtils.dipToPx(getActivity(), 350);
            getMapContainer().setLayoutParams(layoutParams);
            overlayContainer.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // With the state ENABLED, this calls the base full-screen logic with force set to
            // true.
            setFullScreen(true);
        }
    }


    @Override
    public void onPlaceSelected(FoursquarePlace place) {
        // Places without a jabber id cannot be messaged, so selecting them does nothing.
        if (place.getJabberId() != null) {
            new StartConversationTask(this, Lists.newArrayList(place.getJabberId())).execute();
        }
    }

    @Override
    protected void setFullScreen(boolean force) {
        // Overlay states always stay full screen whatever force is.
        if (mapState != MapState.ENABLED) {
            super.setFullScreen(true);
        } else {
            super.setFullScreen(force);
            // Slides only when the tabs holder is not already where force wants it: force with y
            // below 0 moves it down by the offset, no force with y at or above 0 moves it up, so
            // repeated calls do not shift it twice.
            if (visible && mapContainerView != null && !(force && mapContainerView.getY() >= 0) && !(!force && mapContainerView.getY() < 0)) {
                NavigationHelper navHelper = getBaseActivity().getNavigationHelper();
                int yBy = getMapOffset(navHelper);
                mapContainerView.animate().translationYBy(force ? (float) yBy : (float) -yBy).setInterpolator(force ? new DecelerateInterpolator() : new AccelerateInterpolator()).setDuration(250);
            }
        }
    }

    @Override
    protected PlaceAdapter getPlacesAdapter() {
        // Created once and reused, so reloadConversations and the base class see the same
        // instance.
        if (placeAdapter == null) {
            placeAdapter = new BusinessesAdapter(listView, false);
        }
        return placeAdapter;
    }

    @Override
    protected void setupSections(SectionAdapter sectionAdapter, PlaceAdapter nearbyPlacesAdapter) {
        // The flag passed as true marks the adapter used for businesses with a sample question.
        businessesAdapter = new BusinessesAdapter(listView, false);
        filteredBusinessesAdapter = new BusinessesAdapter(listView, true);

        businessesSection = new SectionAdapter.BasicSection<String, PlaceAdapter>(getString(R.string.nearby_businesses), false, businessesAdapter, R.layout.list_view_header_light);
        otherPlacesSection = new SectionAdapter.BasicSection<String, PlaceAdapter>(getString(R.string.more_places), false, nearbyPlacesAdapter, R.layout.list_view_header_light);

        // Section order in the list is conversation businesses, then businesses with a sample
        // question, then other places.
        sectionAdapter.addSection(businessesSection);
        sectionAdapter.addSection(new SectionAdapter.BasicSection<String, PlaceAdapter>(getString(R.string.nearby_businesses_filtered), false, filteredBusinessesAdapter, R.layout.list_view_header_light));
        sectionAdapter.addSection(otherPlacesSection);
    }

    @Override
    protected void onPlacesLoaded(List<FoursquarePlace> placesInView, String freeTextQuery) {
        // True when the free-text query has text; in that case the other-places section is hidden
        // and the businesses section collapsed.
        boolean emptyQuery = !StringUtils.isEmpty(freeTextQuery);
        otherPlacesSection.setVisible(!emptyQuery);
        businessesSection.setExpanded(!emptyQuery);
        // Taken before the list is changed below, so results count as present even when every
        // place is moved into another section.
        boolean movedPlaces = placesInView.size() > 0;
        FoursquarePlace topPlace = null;
        if (emptyQuery) {
            filteredBusinessesAdapter.setNotifyOnChange(false);
            filteredBusinessesAdapter.clear();
        } else {
            List<String> discoverableBusinessIds = Lists.newArrayList();
            for (FoursquarePlace place : placesInView) {
                discoverableBusinessIds.add(place.getJabberId());
            }

            // Removes places already shown as conversation businesses from the loaded list; the
            // first such match becomes the place to show on the map.
            for (int i = 0; i < businessesAdapter.getCount(); i++) {
                FoursquarePlace place = businessesAdapter.getItem(i);
                if (placesInView.remove(place) && topPlace == null) {
                    topPlace = place;
                }
            }

            List<FoursquarePlace> filteredBusinesses = Lists.newArrayList();
            // Places with a sample question move to the filtered section; if no conversation
            // business matched, the first remaining place becomes the top place, e.g. [A, B] with
            // none matched gives A.
            for (Iterator<FoursquarePlace> iterator = placesInView.iterator(); iterator.hasNext(); ) {
                FoursquarePlace place = iterator.next();
                if (topPlace == null) {
                    topPlace = place;
                }
                if (place.getSampleQuestion() != null) {
                    filteredBusinesses.add(place);
                    iterator.remove();
                }
            }

            // Notifications are turned off before clearing and adding, so the adapter is not
            // refreshed for each change.
            filteredBusinessesAdapter.setNotifyOnChange(false);
            filteredBusinessesAdapter.clear();
            filteredBusinessesAdapter.addAll(filteredBusinesses);
        }

        // Reached when a query is present or nothing was chosen above; falls back to the first
        // place still in the list.
        if (topPlace == null && placesInView.size() > 0) {
            topPlace = placesInView.get(0);
        }
        super.onPlacesLoaded(placesInView, freeTextQuery);
        setHasResults(movedPlaces);

        if (topPlace != null) {
            // Centers on the chosen place; nothing moves when no place was loaded.
            getMapController().showPlace(topPlace, false);
        }
    }

    @IgnoreProguard
    public void onEvent(UpdatedConversationListEvent event) {
        reloadConversations();
    }

    private void reloadConversations() {
        // Reloads on a background task; the nearby-places adapter is the source and the businesses
        // adapter the target.
        new GetConversationsTask(this, getPlacesAdapter(), businessesAdapter) {
            @Override
            protected void onSuccess(Boolean result) {
                super.onSuccess(result);
                // The task turns off adapter notifications, so the section adapter must be
                // refreshed here for the moved places to appear.
                getSectionAdapter().notifyDataSetChanged();
            }

            @Override
            protected void onFailure(Throwable tr) {
                // On failure the businesses section is emptied rather than left with stale
                // entries.
                businessesAdapter.clear();
                getSectionAdapter().notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    protected void onItemClicked(Object item) {
        if (item instanceof Conversation) {
            new StartConversationTask(PlaceMapFragment.this, ((Conversation) item).getJabberIds()).execute();
        }
    }

    @Override
    protected boolean showItemOnMap(Object item) {
        // Centers on the first place among the conversation's participants; returns false for
        // anything else, including conversations with no place.
        if (item instanceof Conversation) {
            List<Messageable> messageables = ((Conversation) item).getMessageables();
            for (Messageable messageable : messageables) {
                if (messageable instanceof FoursquarePlace) {
                    FoursquarePlace place = (FoursquarePlace) messageable;
                    centerOnPlace(place);
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    protected BasePlaceController getPlaceController() {
        return businessPlaceController;
    }

    @Override
    protected int getMapOffset(NavigationHelper navigationHelper) {
        // Sum of action bar, tab bar and search box heights; setFullScreen slides the tabs holder
        // by this many pixels.
        return navigationHelper.getActionBarHeight(true) + navigationHelper.getTabBarHeight(true) + getResources().getDimensionPixelOffset(R.dimen.place_search_box_height);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.place_map_selector_fragment;
    }

    /**
     * Runs settings loading off the main thread; both success and failure end in onFinally, which
     * calls refreshState.
     */
    class CheckMessageAllowedTask extends SafeBackgroundTask<Void> {

        private boolean refreshSettings;
        private boolean wasMessagingAvailable;

        public CheckMessageAllowedTask(PlaceMapFragment fragment, boolean fetchSettings) {
            super(fragment, null);
            refreshSettings = fetchSettings;
            wasMessagingAvailable = fragment.messagingAvailable;
        }

        @Override
        public Void call() {
            PlaceMapFragment placeMapFragment = PlaceMapFragment.this;
            // With refreshSettings true the settings are fetched again instead of using a cached
            // copy, and a sticky event tells other listeners that settings changed.
            SettingsResponse.Settings settings = (SettingsResponse.Settings) placeMapFragment.settingsController.getSettings(refreshSettings);
            if (refreshSettings) {
                placeMapFragment.eventBus.postSticky(new SettingsExternallyRefreshedEvent());
            }
            SettingsResponse.Settings.AppSettings appSettings = settings.getAppSettings();
            // Boolean.TRUE.equals treats a null flag as unavailable.
            placeMapFragment.messagingAvailable = Boolean.TRUE.equals(appSettings.getMessagingPlacesFeatureAvailable());
            placeMapFragment.verifiedPhone = settings.getUserPhone();
            return null;
        }

        @Override
        protected void onSuccess(Void result) {
            // no-op
        }

        @Override
        protected void onFailure(Throwable tr) {
            // A failed check makes the state one of the disabled ones, or PHONE_UNVERIFIED if no
            // phone is known.
            messagingAvailable = false;
        }

        @Override
        protected void onFinally() {
            super.onFinally();
            refreshState();
        }
    }

    /**
     * Loads conversation places on a background task and, on success, moves them from the source
     * adapter to the target adapter.
     */
    static abstract class GetConversationsTask extends SafeBackgroundTaskWithoutNetwork<Boolean> {
        private final PlaceAdapter sourceAdapter;
        private final PlaceAdapter targetAdapter;
        private final List<FoursquarePlace> loadedPlaces = Lists.newArrayList();

        public GetConversationsTask(Fragment fragment, PlaceAdapter sourceAdapter, PlaceAdapter targetAdapter) {
            super(fragment);
            this.sourceAdapter = sourceAdapter;
            this.targetAdapter = targetAdapter;
        }

        @Override
        protected void onFailure(Throwable tr) {
            Ln.e(tr, "Unable to query database to update friends list", new Object[0]);
        }

        @Override
        protected void onSuccess(Boolean result) {
            // Notifications stay off here; callers refresh the list themselves once the move is
            // done.
            sourceAdapter.setNotifyOnChange(false);
            targetAdapter.setNotifyOnChange(false);
            // The target is cleared first, so it holds only the places from this load.
            targetAdapter.clear();
            for (FoursquarePlace place : loadedPlaces) {
                sourceAdapter.remove(place);
                targetAdapter.add(place);
            }
        }

        public Boolean loadConversations() {
            BaseUserModel.getUserModel().getMe();
            ConversationModel conversationModel = ConversationModel.getInstance();
            LazyList<Conversation> conversations = conversationModel.listAllLazy();
            // Cleared so a reused task does not keep places from an earlier load.
            loadedPlaces.clear();
            for (Conversation item : conversations) {
                // Keeps conversations that include a non-user participant and where the
                // participants other than one jabber id are all messageables, e.g. 2 jabber ids
                // with 1 messageable.
                if (!item.areAllParticipantsUsers() && item.getMessageables().size() == item.getJabberIds().size() - 1) {
                    for (Messageable messageable : item.getMessageables()) {
                        if (messageable instanceof FoursquarePlace) {
                            FoursquarePlace place = (FoursquarePlace) messageable;
                            loadedPlaces.add(place);
                        }
                    }
                }
            }
            // Closing the lazy list releases the database cursor it keeps open while iterating.
            conversations.close();
            return true;
        }

        @Override
        public Boolean call() {
            return loadConversations();
        }
    }

    final void showPhoneVerification() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(PHONE_VERIFICATION);
        // Any earlier dialog with the same tag is removed in the same transaction, so only one
        // verification dialog is shown.
        if (prev != null) {
            ft.remove(prev);
        }

        VerificationFragment verificationDialogFragment = VerificationFragment.newInstance(0, R.string.verification_info_message);
        // Request code 8 makes the dialog's result come back to onActivityResult, which then
        // re-checks messaging with fresh settings.
        verificationDialogFragment.setTargetFragment(this, 8);

        verificationDialogFragment.show(ft, PHONE_VERIFICATION);
    }

    private void updateMapState() {
        // Checks run in priority order: no phone wins, then an unavailable feature, split by
        // whether the user asked to be notified. For example, a verified phone with messaging
        // false and notifyMe true gives COUNTRY_DISABLED_NOTIFIED.
        if (verifiedPhone == null) {
            mapState = MapState.PHONE_UNVERIFIED;
        } else if (!messagingAvailable && !notifyMe) {
            mapState = MapState.COUNTRY_DISABLED;
        } else if (!messagingAvailable) {
            mapState = MapState.COUNTRY_DISABLED_NOTIFIED;
        } else {
            mapState = MapState.ENABLED;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 8: // phone verification
            checkMessagingAllowed(true); // skip using a cached settings response if applicable so UI changes immediately
            break;
        default:
            break;
        }
    }

    protected void checkMessagingAllowed(boolean fetchSettings) {
        // When the fragment is not active no task runs, so the state and overlay stay as they were
        // until the next check.
        if (isActive()) {
            new CheckMessageAllowedTask(this, fetchSettings).execute();
        }
    }

}
