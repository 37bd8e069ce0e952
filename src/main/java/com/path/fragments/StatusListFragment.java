/*
 * Shows a list of contacts' current ambient presences (online, location and weather, driving,
 * music and so on), with the user's own presence in a tappable header above the list. refresh()
 * runs SyncWithDatabaseTask, which reads all presences in the background and splits them into the
 * user's own presence and list items; applyResult then fills the adapter and header on success.
 * Event-bus events trigger refreshes, but only while the fragment is visible or still empty.
 * setVisibleToUser, onResume and onPause register or unregister the events and switch the
 * adapter's active state. A sticky FetchAllConversationsEvent decides whether the loading view or
 * the contacts-empty stub is the list's empty view.
 */
package com.path.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.path.R;
import com.path.adapters.StatusAdapter;
import com.path.adapters.StatusAdapter.StatusItem;
import com.path.base.App;
import com.path.base.UserSession;
import com.path.base.activities.HomeActivityFragment;
import com.path.base.fragments.BaseFragment;
import com.path.base.jobs.JobManager;
import com.path.base.tasks.SafeBackgroundTask;
import com.path.base.util.ThreadUtil;
import com.path.base.util.TransitionHelper;
import com.path.base.views.helpers.BaseActionBarHelper;
import com.path.common.util.Ln;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Strings;
import com.path.common.util.view.PathHtml;
import com.path.controllers.AmbientPresenceController;
import com.path.controllers.PaperboyContactAccessController;
import com.path.controllers.PaperboyUserController;
import com.path.di.library.annotations.InjectView;
import com.path.events.ambient.AmbientPresenceUpdatedEvent;
import com.path.events.messaging.FetchAllConversationsEvent;
import com.path.events.messaging.PeopleUpdatedEvent;
import com.path.events.user.FetchedUsersEvent;
import com.path.fragments.status.AmbientCardFragment.Origin;
import com.path.jobs.FetchUsersByJabberIdJob;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.payloads.presence.LocationAmbientPayload;
import com.path.model.PaperboyMessageableModel;
import com.path.server.path.model2.AmbientPresence;
import com.path.server.path.model2.Messageable;
import com.path.tasks.StartConversationTask;
import com.path.util.AmbientPresenceUtil;
import com.path.util.AmbientPresenceUtil.AmbientPresenceClickInfo;
import com.path.util.AmbientPresenceUtil.PresenceLocation;
import com.path.views.AmbientPresenceIcon;
import com.path.views.helpers.AmbientRecycleListener;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import com.path.server.path.model2.AmbientPresence$WeatherType;

public class StatusListFragment extends BaseFragment implements HomeActivityFragment {

    /**
     * Output of queryDatabase: the contacts' list items plus the user's own presence, which stays
     * null when no presence matches the session's messaging id.
     */
    static class StatusResult {
        List<StatusItem> items = Lists.newArrayList();
        AmbientPresence ambientPresence;
    }

    @Inject PaperboyUserController userController;
    @Inject PaperboyContactAccessController contactAccessController;
    @Inject AmbientPresenceUtil ambientPresenceUtil;
    @InjectView ListView listView;
    @InjectView("loading") View emptyView;
    @InjectView("empty") ViewStub emptyViewStub;
    
    private View presenceContainer;
    private AmbientPresenceIcon presenceIcon;
    private TextView presenceText;
    private View presenceDivider;

    /**
     * Built in onViewCreated, so shouldRefresh and setVisibleToUser assume the view has been
     * created before they read its count.
     */
    StatusAdapter adapter;
    /**
     * Set only by setVisibleToUser. It gates event registration, refreshing and the list
     * transition animation.
     */
    boolean visible;
    private BaseActionBarHelper actionBarHelper;
    /**
     * The user's own presence from the last applied result. The header click and
     * updatePresenceHeader both read it, and both do nothing with it when it is null.
     */
    AmbientPresence ambientPresence;
    
    /**
     * Kept in sync by the scroll listener so applyResult can skip the transition animation while
     * the list is moving.
     */
    int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cached for setVisibleToUser, which null-checks it because visibility can be set before
        // the fragment is attached.
        this.actionBarHelper = getBaseActivity().getActionBarHelper();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.status_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presence header and the divider view are both added with addHeaderView further down,
        // so the list always has two header rows before the adapter's items.
        adapter = new StatusAdapter(listView);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View headerView = inflater.inflate(R.layout.status_list_header, listView, false);
        View footerView = inflater.inflate(R.layout.contacts_list_footer, listView, false);

        presenceContainer = headerView.findViewById(R.id.presence_container);
        presenceText = (TextView) headerView.findViewById(R.id.ambient_description);
        presenceIcon = (AmbientPresenceIcon) headerView.findViewById(R.id.presence_icon);
        presenceDivider = footerView.findViewById(R.id.header_divider);

        presenceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ambientPresence != null) {
                    AmbientPresenceUtil.openInfoCard(getBaseActivity(),
                            new AmbientPresenceClickInfo(ambientPresence,
                                    Origin.ME, null));
                }
            }
        });

        // Header and divider start hidden; updatePresenceHeader shows them only once the user's
        // own presence is known.
        presenceText.setTextColor(Color.WHITE);
        presenceContainer.setVisibility(View.GONE);
        presenceDivider.setVisibility(View.GONE);

        emptyViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                TextView emptyTitle = (TextView) inflated.findViewById(R.id.contacts_list_empty_title);
                TextView emptySubtitle = (TextView) inflated.findViewById(R.id.contacts_list_empty_subtitle);
                TextView emptyText = (TextView) inflated.findViewById(R.id.contacts_list_empty_r1c1);
                Button emptyButton = (Button) inflated.findViewById(R.id.contacts_list_empty_button);
                
                // The getter returns a boxed Boolean, and comparing with Boolean.TRUE treats null
                // the same as false. So a user who never answered sees the "none" texts and
                // button.
                Boolean optedInToSendContacts = App.get(UserSession.class).getOptedInToSendContacts();
                boolean favoritesOnly = Boolean.TRUE.equals(optedInToSendContacts);
                emptyTitle.setText(favoritesOnly ? R.string.empty_contacts_title : R.string.empty_contacts_none_title);
                emptySubtitle.setText(favoritesOnly ? R.string.empty_contacts_subtitle : R.string.empty_contacts_none_subtitle);
                emptyText.setVisibility(View.GONE);
                emptyButton.setText(favoritesOnly ? R.string.empty_contacts_button_text1 : R.string.empty_contacts_none_button_text);
                emptyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The empty-state button asks for contact access in both texts; only the
                        // wording differs.
                        contactAccessController.requestContactAccess(getBaseActivity());
                    }
                });
            }
        });

        listView.addHeaderView(headerView);
        listView.addHeaderView(footerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Subtracts both header rows: with the two headers, a tap on position 2 becomes
                // adapter item 0, and taps on positions 0 or 1 give a negative value and are
                // ignored.
                final int realPos = position - listView.getHeaderViewsCount();

                if (realPos >= 0) {
                    Object item = adapter.getItem(realPos);
                    if (item instanceof StatusItem) {
                        StatusItem statusItem = (StatusItem)item;
                        // Opens or starts a one-to-one conversation with the tapped contact's
                        // jabber id.
                        new StartConversationTask(StatusListFragment.this, Lists.newArrayList(statusItem.getJabberId())).execute();
                    }
                }
            }
        });
        
        listView.setRecyclerListener(
                new AmbientRecycleListener(R.id.presence_icon)
                );
        
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                StatusListFragment.this.scrollState = scrollState;
                ambientPresenceUtil.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                ambientPresenceUtil.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);                
            }
        });

        registerEvents();
        refresh();
        // Loads data once even when hidden, so the first view has content. The adapter stays
        // inactive until setVisibleToUser(true) arrives.
        if (!visible) adapter.setActive(false);
    }

    private void registerEvents() {
        eventBus.register(this, AmbientPresenceUpdatedEvent.class, FetchedUsersEvent.class, PeopleUpdatedEvent.class, FetchAllConversationsEvent.class);
    }

    final void unregisterEvents() {
        eventBus.unregister(this);
    }

    /**
     * All four handlers just call refresh(), which filters out refreshes that aren't wanted
     * through shouldRefresh().
     */
    public void onEvent(AmbientPresenceUpdatedEvent event) {
        refresh();
    }

    public void onEvent(FetchedUsersEvent event) {
        refresh();
    }

    public void onEvent(PeopleUpdatedEvent event) {
        refresh();
    }
    
    public void onEvent(FetchAllConversationsEvent event) {
        refresh();
    }

    private void refresh() {
        // Fragments that are hidden and already have content skip the reload;
        // onVisibilityChanged(true) refreshes them when they come back.
        if (!shouldRefresh()) return;

        FetchAllConversationsEvent fetchInProgress = eventBus.getStickyEvent(FetchAllConversationsEvent.class);
                
        // While a fetch of all conversations is pending, the database isn't queried; the list only
        // shows the loading view as its empty view.
        if (fetchInProgress != null && fetchInProgress.isAll()) {
            ThreadUtil.runOnMainThread(new Runnable(){
                @Override
                public void run() {
                    listView.setEmptyView(emptyView);
                    emptyViewStub.setVisibility(View.GONE);
                }
            });
        } else {
            new SyncWithDatabaseTask(this) {
                @Override protected void onSuccess(Object result_) {
                    applyResult(((StatusResult) result_));
                }
    
                protected void applyResult(StatusResult result) {
                    // Checked again because the fragment may have been removed or hidden while the
                    // query ran in the background.
                    if (!shouldRefresh()) return;
                    // Animates the change only when the list is idle and on screen, so a visible
                    // scroll isn't disturbed.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visible) {
                        TransitionHelper.beginTransition(listView);
                    }
                    adapter.clear();
                    adapter.addAll(result.items);
                    
                    FetchAllConversationsEvent fetchInProgress = StatusListFragment.this.eventBus
                            .getStickyEvent(FetchAllConversationsEvent.class);
                    
                    // Pick the empty view according to the pending conversations fetch
                    if (fetchInProgress == null || fetchInProgress.isAll()) {                    
                        if (fetchInProgress == null) {
                            listView.setEmptyView(emptyView);
                            emptyViewStub.setVisibility(View.GONE);
                        }
                    } else {
                        listView.setEmptyView(emptyViewStub);
                        emptyView.setVisibility(View.GONE);
                    }
    
                    ambientPresence = result.ambientPresence;
                    updatePresenceHeader();
                    adapter.notifyDataSetChanged();
                    // A hidden fragment refreshes only while its list is empty. After the first
                    // result lands, it stops listening until it becomes visible again.
                    if (!visible) unregisterEvents();
                }
            }.execute();
        }
    }

    /**
     * Paints the header background from the presence colours and writes a short description of the
     * presence. It hides the header and divider when there is no own presence.
     */
    final void updatePresenceHeader() {
        if (ambientPresence != null) {
            presenceIcon.setAmbientPresence(PresenceLocation.LIST, ambientPresence, false);
            // A presence with no background colour falls back to its ring colour, so the header
            // always gets a tint.
            int color = AmbientPresenceUtil.getBackgroundColorResId(ambientPresence, PresenceLocation.LIST);
            if (color == R.color.no_background) {
                color = AmbientPresenceUtil.getRingColorResId(ambientPresence);
            }

            Drawable d = getResources().getDrawable(R.drawable.detail_panel);
            // MULTIPLY tints the shared panel drawable with the chosen colour instead of replacing
            // its shape and shading.
            d.setColorFilter(getResources().getColor(color), PorterDuff.Mode.MULTIPLY);
            presenceContainer.setBackgroundDrawable(d);
            
            String ambientDescription = null;

            switch (ambientPresence.getType()) {
            case ONLINE:
                ambientDescription = getString(R.string.ambient_online_text_short);
                break;
            case LOCATION:
                final LocationAmbientPayload payload = ambientPresence.getPayloadAsLocation();
                // Uses the neighborhood when it is non-empty, otherwise the city, so "Mission"
                // beats "San Francisco" but an empty neighborhood shows the city.
                String neighborhood = !Strings.isNullOrEmpty(payload.getNeighborhood()) ? payload.getNeighborhood() : payload.getCity();
                AmbientPresence$WeatherType weatherType = ambientPresence.getWeatherType();
                // With no weather type, or a type not listed here, the plain location text is
                // used.
                if (weatherType != null) {
                    switch (weatherType) {
                    case RAINING:
                        ambientDescription = getString(R.string.ambient_rain_text_short, neighborhood);
                        break;
                    case SNOWING:
                        ambientDescription = getString(R.string.ambient_snow_text_short, neighborhood);
                        break;
                    case CLOUDY:
                        ambientDescription = getString(R.string.ambient_cloudy_text_short, neighborhood);
                        break;
                    case THUNDERSTORM:
                        ambientDescription = getString(R.string.ambient_sunset_text_short, neighborhood);
                        break;
                    case STORMY:
                        ambientDescription = getString(R.string.ambient_storm_text_short, neighborhood);
                        break;
                    case HOT:
                    case COLD:
                        // Hot and cold share one text that also carries the temperature formatted
                        // from the weather payload.
                        ambientDescription = getString(R.string.ambient_weather_text_short, neighborhood, AmbientPresenceUtil.getTemperatureText(payload.getWeather()));
                        break;
                    default:
                        ambientDescription = getString(R.string.ambient_location_text_short, neighborhood);
                    }
                } else {
                        ambientDescription = getString(R.string.ambient_location_text_short, neighborhood);
                }
                break;
            case DRIVING:
                ambientDescription = getString(R.string.ambient_driving_text_short);
                break;
            case RUNNING:
                ambientDescription = getString(R.string.ambient_running_text_short);
                break;
            case CYCLING:
                ambientDescription = getString(R.string.ambient_cycling_text_short);
                break;
    
            case BATTERY:
                ambientDescription = getString(R.string.ambient_battery_text_short);
                break;
            case MUSIC:
                ambientDescription = getString(R.string.ambient_listening_text_short, ambientPresence.getPayloadAsMusic().getArtist());
                break;
            }
            
            // Any presence type not matched by the switch leaves the description null here.
            presenceText.setText(PathHtml.fromHtml(ambientDescription));

            presenceContainer.setVisibility(View.VISIBLE);
            presenceDivider.setVisibility(View.VISIBLE);

        } else {
            presenceContainer.setVisibility(View.GONE);
            presenceDivider.setVisibility(View.GONE);
        }
    }

    final boolean shouldRefresh() {
        // Needs the adapter from onViewCreated. An empty adapter lets a hidden fragment still load
        // its first data.
        return isFragmentAdded() && (visible || adapter.getCount() == 0);
    }

    @Override public void onHomeSelected() {}

    @Override
    public void setVisibleToUser(boolean visible) {
        if (visible && actionBarHelper != null) {
            actionBarHelper.setTitle(getString(R.string.title_updates));
            actionBarHelper.setUpEnabled(false);
        }
        // Only real changes count. Becoming hidden with an empty list keeps events registered so
        // the pending first load can still arrive; applyResult unregisters afterwards.
        boolean wasVisible = this.visible;
        this.visible = visible;
        if (!wasVisible && visible) {
            onVisibilityChanged(true);
        } else if (wasVisible && !visible && adapter.getCount() > 0) {
            onVisibilityChanged(false);
        }
    }

    /**
     * Registration and adapter activity are toggled together. Registering again on each show is
     * paired with the unregister on each hide.
     */
    private void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            registerEvents();
            refresh();
            adapter.setActive(true);
        } else {
            unregisterEvents();
            adapter.setActive(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume restores listening only for the fragment the user is looking at; hidden fragments
        // wait for setVisibleToUser.
        if (visible) {
            onVisibilityChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Always stops listening and deactivates the adapter, whatever the visibility flag, so no
        // refresh runs while paused.
        onVisibilityChanged(false);
    }

    abstract static class SyncWithDatabaseTask extends SafeBackgroundTask {

        /**
         * The value returned here is what onSuccess receives and casts to StatusResult in
         * refresh().
         */
        @Override
        public Object call() {
            return queryDatabase();
        }

        @Override 
        protected void onError(Throwable e) {
            // A failed query is only logged; the list keeps its previous contents.
            Ln.e(e, "Unable to query database to update status list");
        }

        public SyncWithDatabaseTask(Fragment fragment) {
            super(fragment);
        }
        
        /**
         * Loops over every stored presence once, sorting each into the user's own presence, a
         * contact item, or an id to fetch.
         */
        public StatusResult queryDatabase() {

            StatusResult result = new StatusResult();
            Collection<AmbientPresence> presences = App.get(AmbientPresenceController.class).getAllPresences();
            String selfMessageableId = App.get(UserSession.class).getMessagingId();
            
            PaperboyMessageableModel messageableModel = App.get(PaperboyMessageableModel.class);
            
            List<String> messagingIds = Lists.newArrayList();
            
            for (AmbientPresence ambientPresence : presences) {
                
                // The collection may hold null entries, which are skipped.
                if (ambientPresence == null) {
                    continue;
                }
                
                String messageableId = ambientPresence.getFromJabberId();
                
                // A presence from the user's own messaging id feeds the header, not the list.
                if (messageableId.equals(selfMessageableId)) {
                    result.ambientPresence = ambientPresence;
                } else {

                    Messageable messageable = messageableModel.getMessageableOrNull(messageableId);

                    // Unknown senders are collected instead of shown. After the user fetch job, a
                    // FetchedUsersEvent triggers refresh(), which runs this query again.
                    if (messageable == null) {
                        messagingIds.add(messageableId);
                    } else if (messageable.isContact()) {
                        // Non-contacts are dropped. A contact's ONLINE presence is listed only
                        // while its payload is within the threshold; every other type is listed as
                        // is.
                        if (ambientPresence.getType() != AmbientType.ONLINE || ambientPresence.isOnlinePayloadInThreshold()) {
                            result.items.add(new StatusItem(ambientPresence, messageable));
                        }
                    }
                }
            }

            // Queues at most one fetch job per query, covering all unknown ids together.
            if (messagingIds.size() > 0) {
                App.get(JobManager.class).addJob(new FetchUsersByJabberIdJob(messagingIds));
            }

            return result;
        }
    }
}
