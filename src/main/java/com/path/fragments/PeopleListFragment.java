/*
 * Shows the user's contacts as an alphabetic sectioned list on a home screen tab. It loads them
 * with a background database query and reloads when user, people or contact access events arrive.
 * Visibility drives most state: setVisibleToUser, onResume and onPause funnel into
 * onVisibilityChanged. That method subscribes to the event bus, starts a contact fetch and toggles
 * ambient animation in the adapter. refreshUsers is the reload path and canLoadUsers gates it;
 * each finished load chooses the list's empty view and shows or hides the contact access footer. A
 * multi-select action mode lets the user pick rows and hide those contacts.
 */
package com.path.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.path.R;
import com.path.adapters.PeopleListAdapter;
import com.path.adapters.PeopleListSectionAdapter;
import com.path.base.UserSession;
import com.path.base.activities.HomeActivityFragment;
import com.path.base.controllers.BaseContactAccessController.ContactAccessAuthorizationType;
import com.path.base.events.ContactAccessEvent;
import com.path.base.events.user.FetchedUserEvent;
import com.path.base.fragments.AlphabeticSectionAdapter$SectionPosition;
import com.path.base.fragments.AlphabeticUsersSectionAdapter;
import com.path.base.fragments.AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter;
import com.path.base.fragments.BaseAlphabeticalUsersListFragment;
import com.path.base.fragments.BaseDialogFragment;
import com.path.base.fragments.BaseUsersListAdapter$AdapterListener;
import com.path.base.fragments.MessageablesRowModel;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.ThreadUtil;
import com.path.base.util.TransitionHelper;
import com.path.base.views.PinnableHeaderListView;
import com.path.base.views.helpers.BaseActionBarHelper;
import com.path.base.views.helpers.FitsSystemWindowsHelper;
import com.path.common.util.guava.Lists;
import com.path.controllers.PaperboyContactAccessController;
import com.path.controllers.PaperboyUserController;
import com.path.di.library.annotations.InjectView;
import com.path.events.messaging.PeopleUpdatedEvent;
import com.path.events.user.FetchedUsersEvent;
import com.path.internaluri.InternalUri;
import com.path.internaluri.InternalUriProvider;
import com.path.internaluri.providers.app.LaunchAppScreenUri;
import com.path.server.path.model2.User;
import com.path.tasks.StartConversationTask;
import com.path.views.helpers.AmbientRecycleListener;

import java.util.List;

import javax.inject.Inject;
import com.path.base.util.AnalyticsReporter$Event;

public class PeopleListFragment extends BaseAlphabeticalUsersListFragment implements
        HomeActivityFragment, BaseUsersListAdapter$AdapterListener {

    /**
     * Used as the list's empty view while contacts have not been fetched yet, and hidden once they
     * have.
     */
    @InjectView("loading")
    View emptyView;

    /**
     * Set as the list's empty view after contacts have been fetched; the inflate listener set in
     * onViewCreated fills in its texts on first inflation.
     */
    @InjectView("empty")
    ViewStub emptyViewStub;

    @Inject
    UserSession userSession;

    @Inject
    PaperboyUserController userController;

    @Inject
    PaperboyContactAccessController contactAccessController;

    /**
     * Non-null only between onCreateActionMode and onDestroyActionMode, so going hidden can close
     * an open selection.
     */
    ActionMode actionMode;
    /**
     * Updated by the scroll listener; updateContacts animates a data change only while this is
     * idle.
     */
    int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Last value passed to setVisibleToUser; it starts false, so the fragment counts as hidden
     * until told otherwise.
     */
    boolean visibleToUser;
    protected BaseActionBarHelper actionBarHelper;
    /**
     * Looked up once from the list by ensureFooterView and then reused.
     */
    private View footerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Taken from the hosting activity so setVisibleToUser can set the title; until this runs
        // the field is null and the title update is skipped.
        actionBarHelper = getBaseActivity().getActionBarHelper();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void setVisibleToUser(boolean menuVisible) {
        if (menuVisible && actionBarHelper != null) {
            actionBarHelper.setTitle(getString(R.string.titlebar_people));
            actionBarHelper.setHomeAsUpEnabled(false);
        }

        // Acts only on transitions. Hidden to shown always subscribes and reloads. Shown to hidden
        // unsubscribes only when the list has rows, so an empty list keeps listening until
        // updateContacts finishes a load and unregisters there. Example: true then true does
        // nothing; true then false with zero rows leaves the subscription in place.
        boolean old = visibleToUser;
        visibleToUser = menuVisible;
        if (!old && menuVisible) {
            onVisibilityChanged(true);
        } else if (old && !menuVisible && adapter.getCount() > 0) {
            onVisibilityChanged(false);
        }
    }

    @Override
    protected boolean isSearchEnabled() {
        return false;
    }

    @Override
    protected boolean isEmptyViewEnabled() {
        return false;
    }

    @Override
    protected String getEmptySubtitle() {
        return null;
    }

    @Override
    protected String getEmptyTitle() {
        return null;
    }

    @Override
    protected int getEmptyImageResId() {
        return 0;
    }

    @Override
    protected String getSearchHint() {
        return null;
    }

    @Override
    protected void addHeader(LayoutInflater inflater) {
        // Inflated with the list as parent but attachToRoot false, so the list's layout params
        // apply while addHeaderView does the attaching.
        listView.addHeaderView(inflater.inflate(R.layout.cell_list_section, listView, false));
    }

    /**
     * Pairs the event subscription with ambient animation: shown subscribes, refetches and enables
     * it; hidden unsubscribes, disables it and ends any open selection.
     */
    private void onVisibilityChanged(boolean newVisibility) {
        if (newVisibility) {
            registerEvents();
            fetchContactsAndRefreshUsers();

            ((PeopleListSectionAdapter) adapter).setAmbientEnabled(true);
        } else {
            unregisterEvents();

            ((PeopleListSectionAdapter) adapter).setAmbientEnabled(false);
            if (actionMode != null) {
                actionMode.finish();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Treated as hidden while paused, whatever visibleToUser holds, so no events are handled
        // in the background.
        onVisibilityChanged(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resuming restores the shown state only if the tab was the visible one.
        if (visibleToUser) {
            onVisibilityChanged(true);
        }
    }

    @Override
    public void onHomeSelected() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_fragment_people, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FitsSystemWindowsHelper.setTopRelatedView(listView, view.getRootView().findViewById(R.id.navigation_drawer));
        listView.setFastScrollEnabled(false);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Kept in the field for updateContacts as well as forwarded to the adapter.
                PeopleListFragment.this.scrollState = scrollState;
                adapter.onScrollStateChanged(listView, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                adapter.onScroll(listView, firstVisibleItem);
            }
        });

        // Modal multi-choice: a long press starts an ActionMode, and the callbacks below own the
        // selection lifecycle.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                                                  boolean checked) {
                // Redraws so rows reflect their new checked state.
                listView.invalidate();
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                actionMode = mode;
                mode.getMenuInflater().inflate(R.menu.select_messageables, menu);
                // Set true here and false in onDestroyActionMode, keeping the adapter's selection
                // mode in step with the action mode.
                setSelectionMode(true);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                boolean handled;
                switch (item.getItemId()) {
                    case R.id.menu_done:
                        // Hides the checked contacts before finish, because finishing the modal
                        // action mode clears the list's checked items.
                        processCheckedItems();
                        mode.finish();
                        handled = true;
                        break;
                    default:
                        handled = false;
                }
                return handled;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                actionMode = null;
                setSelectionMode(false);
            }
        });

        // Rows under section_content are handed to AmbientRecycleListener when the list recycles
        // them.
        listView.setRecyclerListener(new AmbientRecycleListener(R.id.section_content));

        emptyViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {

            @Override
            public void onInflate(ViewStub viewStub, View inflatedView) {
                TextView emptyTitle = (TextView) inflatedView.findViewById(R.id.empty_list_title);
                TextView emptySubtitle = (TextView) inflatedView.findViewById(R.id.empty_list_subtitle);
                TextView syncHint = (TextView) inflatedView.findViewById(R.id.empty_list_sync_details);
                Button syncButton = (Button) inflatedView.findViewById(R.id.sync_with_controller);

                // Boolean.TRUE.equals treats a null opt-in like false, so the pre-sync texts are
                // used.
                boolean userOptIn = Boolean.TRUE.equals(userSession.getOptedInToSendContacts());
                emptyTitle.setText(userOptIn ? R.string.empty_list_after_sync_title : R.string.empty_list_title);
                emptySubtitle.setText(userOptIn ? R.string.empty_list_after_sync_subtitle : R.string.empty_list_subtitle);
                syncHint.setText(R.string.empty_list_sync_details);
                syncHint.setGravity(Gravity.RIGHT);
                syncButton.setText(userOptIn ? R.string.empty_list_after_sync_button : R.string.empty_list_button);
                syncButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        contactAccessController.requestContactAccess(getBaseActivity());
                    }
                });
            }
        });

        // Loads once at view creation even when the tab is hidden; canLoadUsers still lets this
        // first load through while the adapter is empty.
        registerEvents();
        fetchContactsAndRefreshUsers();

        // Only on a fresh creation, so a restored fragment does not reopen the add-contact card
        // from the launch URI.
        if (savedInstanceState == null) {
            handleInternalUri(getInternalUri(InternalUriProvider.class));
        }

        // The load above runs regardless, but ambient animation stays off until the tab becomes
        // visible.
        if (!visibleToUser) {
            ((PeopleListSectionAdapter) adapter).setAmbientEnabled(false);
        }
    }

    private void fetchContactsAndRefreshUsers() {
        // Starts a contact fetch, then reloads at once from what is already stored; later reloads
        // come from the event handlers at the end of the class.
        userController.fetchContacts(false, true);
        refreshUsers();
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view is torn down so no stale action mode is finished later.
        actionMode = null;

        super.onDestroyView();
    }

    /**
     * Collects one user id per checked contact row and hides them in a single call. Only
     * MessageablesRowModel rows count, and only the first messageable's id is taken. With nothing
     * checked, or only other row types checked, hideContacts is not called.
     */
    final void processCheckedItems() {
        if (listView.getCheckedItemCount() == 0) {
            return;
        }

        List<String> userIds = Lists.newArrayList();
        for (Object currentItem : listView.getCheckedItems()) {
            if (currentItem instanceof MessageablesRowModel) {
                MessageablesRowModel currentModel = (MessageablesRowModel) currentItem;
                userIds.add(currentModel.getMessageables().get(0).getId());
            }
        }

        if (userIds.size() > 0) {
            userController.hideContacts(userIds);
        }
    }

    private void registerEvents() {
        // A page shown before the load that onViewCreated started has ended (the home opened on
        // this tab) is still subscribed from onViewCreated: the new subscription replaces that one.
        eventBus.unregister(this, PeopleUpdatedEvent.class, FetchedUserEvent.class, FetchedUsersEvent.class, ContactAccessEvent.class);
        eventBus.register(this, PeopleUpdatedEvent.class, FetchedUserEvent.class, FetchedUsersEvent.class, ContactAccessEvent.class);
    }

    final void unregisterEvents() {
        // Drops every subscription of this fragment, not just the four event types registered
        // above.
        eventBus.unregister(this);
    }

    @Override
    protected AlphabeticUsersSectionAdapter createAdapter() {
        // Each section gets a fresh PeopleListAdapter, given this fragment twice and the list
        // view.
        return new PeopleListSectionAdapter(listView) {
            @Override
            protected ListAdapter createListAdapter(AlphabeticSectionAdapter$SectionPosition position) {
                return createUsersAdapter(position);
            }

            protected AlphabeticUsersSectionAdapter$AlphabeticUsersAdapter createUsersAdapter(AlphabeticSectionAdapter$SectionPosition position) {
                return new PeopleListAdapter(PeopleListFragment.this, PeopleListFragment.this, listView);
            }

            @Override
            protected String getDefaultSectionKey() {
                return getString(R.string.other_section_title);
            }
        };
    }

    @Override
    public boolean onInternalUriEvent(InternalUriProvider uriProvider) {
        // The result tells the caller whether the URI was handled here.
        return handleInternalUri(uriProvider);
    }

    private boolean handleInternalUri(InternalUriProvider uriProvider) {
        LaunchAppScreenUri launchUri = InternalUri.safeConvert(uriProvider, LaunchAppScreenUri.class);
        // A null conversion or a null screen type falls through to false.
        if (launchUri != null && launchUri.getAppScreenType() != null) {
            switch (launchUri.getAppScreenType()) {
                // Both screen types open the same add-contact card under the tag ADD_CONTACT;
                // every other type returns false.
                case FIND_FRIENDS:
                case INVITE_FRIENDS:
                    BaseDialogFragment.show(getBaseActivity(), AddContactCard.class, "ADD_CONTACT");
                    return true;

                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.people, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.menu_add_contact:
                BaseDialogFragment.show(getBaseActivity(), AddContactCard.class, "ADD_CONTACT");
                handled = true;
                break;
            default:
                // Anything else is left to the base class.
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void startConversation(MessageablesRowModel messageablesRowModel) {
        // Runs as a task, using the jabber ids of the chosen row.
        new StartConversationTask(this, messageablesRowModel.getJabberIds()).execute();
    }

    @Override
    protected void refreshUsers() {
        // Skipped while not added, or while hidden with rows already shown; a hidden fragment with
        // an empty adapter still loads, so the tab has content when opened.
        if (!canLoadUsers()) {
            return;
        }

        if (!userController.hasFetchedContacts()) {
            // no contacts fetched yet: show the plain empty view
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listView.setEmptyView(emptyView);
                    emptyViewStub.setVisibility(View.GONE);
                    adapter.setEmptyAllowed(true);
                }
            });
        } else {
            // Reads the stored contacts in the background; onSuccess then applies them.
            new SyncWithDatabaseTask(this) {
                @Override
                protected void onSuccess(Object result) {
                    updateContacts((List<User>) result);
                }

                public void updateContacts(List<User> users) {
                    // Checked again because the fragment may have been hidden or removed while the
                    // query ran.
                    if (!canLoadUsers()) {
                        return;
                    }

                    // animate only while the list is idle and visible to the user
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleToUser) {
                        TransitionHelper.beginTransition(listView);
                    }
                    adapter.setData(users);

                    // Re-reads the fetched flag at completion to pick the empty view: the sync
                    // stub after a fetch, the loading view otherwise.
                    if (userController.hasFetchedContacts()) {
                        listView.setEmptyView(emptyViewStub);
                        emptyView.setVisibility(View.GONE);
                        adapter.setEmptyAllowed(true);
                    } else {
                        listView.setEmptyView(emptyView);
                        emptyViewStub.setVisibility(View.GONE);
                        adapter.setEmptyAllowed(true);
                    }

                    // Runs after setData so the footer decision sees the new row count.
                    updateEmptyState();

                    refreshAdapter();

                    // A load finished while hidden drops the subscription kept by onViewCreated or
                    // by a hidden empty list.
                    if (!visibleToUser) unregisterEvents();
                }
            }.execute();
        }
    }

    /**
     * The contact access footer is shown only when the list has rows and the user has not granted
     * access. Example: 5 rows and access not permitted gives VISIBLE; 0 rows, or access permitted,
     * gives GONE.
     */
    final void updateEmptyState() {
        ensureFooterView(listView);

        boolean shouldBeVisible = !(adapter.isEmpty() || contactAccessController.isUserPermitted());
        footerView.setVisibility(shouldBeVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Finds the footer inside the list and wires its grant button once; later calls reuse the
     * stored view. If the button is absent, no listener is set.
     */
    private void ensureFooterView(PinnableHeaderListView listView) {
        if (footerView == null) {
            footerView = listView.findViewById(R.id.contact_access_section);

            Button grantAccessButton = (Button) listView.findViewById(R.id.grant_access_button);
            if (grantAccessButton != null) {
                grantAccessButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsReporter.getInstance().trackEvent(AnalyticsReporter$Event.AddressBookSyncButton);
                        // The analytics event is tracked on every click, but access is requested
                        // only while the fragment is not detached.
                        if (!isDetached()) {
                            contactAccessController.requestContactAccess((Activity) getBaseActivity());
                        }
                    }
                });
            }
        }
    }


    final boolean canLoadUsers() {
        // Examples: added, hidden, 0 rows gives true; added, hidden, 12 rows gives false; added
        // and visible gives true whatever the count; not added gives false.
        return isFragmentAdded() && (visibleToUser || adapter.getCount() <= 0);
    }

    public void onEvent(PeopleUpdatedEvent event) {
        // Failed updates are ignored.
        if (event.isSuccessful()) {
            refreshUsers();
        }
    }

    public void onEvent(FetchedUserEvent event) {
        refreshUsers();
    }

    public void onEvent(FetchedUsersEvent event) {
        refreshUsers();
    }

    public void onEvent(ContactAccessEvent event) {
        // Only an accepted sync reloads; other authorization types leave the list unchanged.
        if (event.getAuthorizationType() == ContactAccessAuthorizationType.SYNC_ACCEPTED) {
            refreshUsers();
        }
    }
}
