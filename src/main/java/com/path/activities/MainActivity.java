/*
 * Shows the home screen as four tabs, one per class in `fragmentClasses`, with a `MainViewPager`
 * and a `TabLayout` kept in step by one `MainActivity$TabSyncer`. `onCreate` builds the tabs and
 * the adapter, then either picks a starting fragment from the launch URI or restores the saved tab
 * and swipe state. A tutorial card entry point is posted through `entryPointRunnable` on the main
 * handler. `scheduleEntryPoint`, `onResume`, `onPause`, the syncer and `MainActivity$1` all share
 * `pendingEntryPoint` and `entryPointQueued`. Unread-count events set the badge on the messages
 * tab. A `LaunchPaperboyAppScreenUri` event selects a tab and leaves the URI for the syncer to
 * deliver.
 */
package com.path.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.path.R;
import com.path.base.App;
import com.path.base.UserSession;
import com.path.base.activities.BaseActivity;
import com.path.base.activities.HomeActivityFragment;
import com.path.base.controllers.AnnouncementController;
import com.path.base.controllers.StoreController;
import com.path.base.events.bus.NavigationBus;
import com.path.base.events.bus.NavigationBus$UpdateActionBarEvent;
import com.path.base.fragments.BaseFragment;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.contacts.SendContactsIfNecessaryJob;
import com.path.base.tasks.GetSupportedFeaturesPrefetcher;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.AnalyticsReporter$Event;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.ThreadUtil;
import com.path.base.util.network.NetworkStatsUtil;
import com.path.base.util.performance.PerfAnalyzer;
import com.path.base.views.BadgedActionItem;
import com.path.base.views.MainViewPager;
import com.path.base.views.TabLayout;
import com.path.base.views.helpers.BaseActionBarHelper;
import com.path.common.IgnoreProguard;
import com.path.common.util.guava.Lists;
import com.path.controllers.NewTabController;
import com.path.controllers.PaperboyNuxTutorialCardController;
import com.path.di.library.annotations.InjectView;
import com.path.events.MainActivityCreatedEvent;
import com.path.events.messaging.UnreadMessageCountChangedEvent;
import com.path.fragments.ConversationListFragment;
import com.path.fragments.PeopleListFragment;
import com.path.fragments.StatusListFragment;
import com.path.fragments.nux.PaperboyNuxTutorialCardFragment$EntryPoint;
import com.path.fragments.settings.SettingsFragment;
import com.path.internaluri.InternalUri;
import com.path.internaluri.InternalUriProvider;
import com.path.internaluri.providers.HomeUri;
import com.path.internaluri.providers.app.LaunchPaperboyAppScreenUri;
import com.path.server.path.model2.User;

import java.util.List;

import javax.inject.Inject;

public class MainActivity extends BaseActivity {
    /**
     * Filled by `GeneratedDIAgent.injectViews` under id 140, as is `tabLayout`.
     */
    @InjectView("viewPager")
    MainViewPager viewPager;

    @InjectView("tabLayout")
    TabLayout tabLayout;

    @Inject
    PaperboyNuxTutorialCardController paperboyNuxTutorialCardController;

    @Inject
    JobManager jobManager;

    private FragmentManager fragmentManager;

    /**
     * The order fixes both the tab index and the page index: 0 is messages, 1 status, 2 people and
     * 3 me. `selectFragment` and the badge lookup find positions with `indexOf` on this list.
     */
    private final List<Class<? extends BaseFragment>> fragmentClasses = Lists.<Class<? extends BaseFragment>>newArrayList(
            ConversationListFragment.class, StatusListFragment.class, PeopleListFragment.class, SettingsFragment.class);

    @Inject
    StoreController storeController;

    @Inject
    NewTabController newTabController;

    @Inject
    UserSession userSession;

    @Inject
    @IgnoreProguard
    AnnouncementController announcementController;

    @Inject
    AnalyticsReporter analyticsReporter;

    /**
     * Set or cleared by every `onInternalUriEvent` call, and cleared by the syncer once a fragment
     * handles it or a card is pending.
     */
    LaunchPaperboyAppScreenUri launchUri;

    private MainActivity$FragmentAdapter fragmentAdapter;

    /**
     * A null value means no card is waiting. It is cleared by the runnable, by a tab change, and
     * by `scheduleEntryPoint` once the tutorial is completed.
     */
    PaperboyNuxTutorialCardFragment$EntryPoint pendingEntryPoint;

    /**
     * True while this class has the runnable posted; `onPause` resets it. It stays true after the
     * runnable runs, but `onResume` then also finds `pendingEntryPoint` null.
     */
    private boolean entryPointQueued;

    /**
     * The `PerfAnalyzer` start, checkpoints and end bracket the setup steps of creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PerfAnalyzer.start("MainAcitivity#oncreate");
        // The window feature must be requested before any content is set, so this comes before
        // `setContentView`.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(2130968664);
        PerfAnalyzer.checkpoint();
        setProgressBarIndeterminateVisibility(false);

        // Must be set before `findFragmentAt` is called, which the syncer does from the pre-draw
        // listener added below.
        this.fragmentManager = getFragmentManager();
        PerfAnalyzer.checkpoint();
        // The URI the activity was launched with; it may be null.
        InternalUriProvider providedInternalUri = getInternalUri(InternalUriProvider.class);
        setupActionBar();

        PerfAnalyzer.checkpoint();
        MainActivity$TabSyncer syncer = new MainActivity$TabSyncer(this);
        PerfAnalyzer.checkpoint();
        // Tabs are added in list order, so tab i and page i refer to the same fragment. A class
        // that matches none of the four gets no tab. The me tab's icon depends on the user's
        // gender.
        for (Class<? extends BaseFragment> fragmentClass : fragmentClasses) {
            MainActivity$MainTab currentTab = null;
            if(fragmentClass.isAssignableFrom(ConversationListFragment.class)) {
                currentTab = new MainActivity$MainTab(tabLayout, 2130838157);
            } else if(fragmentClass.isAssignableFrom(StatusListFragment.class)) {
                currentTab = new MainActivity$MainTab(tabLayout, 2130838166);
            } else if(fragmentClass.isAssignableFrom(PeopleListFragment.class)) {
                currentTab = new MainActivity$MainTab(tabLayout, 2130838160);
            } else if (fragmentClass.isAssignableFrom(SettingsFragment.class)) {
                currentTab = new MainActivity$MainTab(tabLayout, userSession.getGender() == User.Gender.female ? 2130838169 : 2130838172);
            }
            if (currentTab != null) {
                tabLayout.addTab(currentTab);
            }
        }
        PerfAnalyzer.checkpoint();

        // The adapter receives the same class list, so its pages line up with the tabs.
        fragmentAdapter = new MainActivity$FragmentAdapter(getFragmentManager(), fragmentClasses, providedInternalUri);

        viewPager.setAdapter(fragmentAdapter);

        // One syncer listens to both widgets, so it sees both sides of every change.
        tabLayout.setOnTabChangedListener(syncer);
        viewPager.setOnPageChangeListener(syncer);

        // A 2 dp gap between pages, converted to pixels for this display.
        viewPager.setPageMargin(BaseViewUtils.dipToPx(this, 2));
        viewPager.setPageMarginDrawable(2130838183);

        // keep every tab's fragment alive
        viewPager.setOffscreenPageLimit(4);

        // On a fresh start, `getFragmentClass` chooses the starting tab, and any popover in a
        // `HomeUri` opens after that. When there is no class, the URI, which defaults to
        // `HomeUri`, is opened instead. On a restore, the values written by `onSaveInstanceState`
        // are read back, with defaults of tab 0 and swipeable.
        if (savedInstanceState == null) {
            final Class fClass = getFragmentClass();
            if (providedInternalUri == null) {
                providedInternalUri = getInternalUri(HomeUri.class);
            }
            if (fClass != null) {
                selectFragment(fClass);
                final HomeUri homeUri = InternalUri.safeConvert(providedInternalUri, HomeUri.class);
                if (homeUri != null && homeUri.getPopoverUri() != null) {
                    getHelper().openInternalUri(homeUri.getPopoverUri(), false);
                }
            } else {
                getHelper().openInternalUri(providedInternalUri, true);
            }
        } else {
            tabLayout.setCurrentTab(savedInstanceState.getInt("selectedTab", 0), false);
            final boolean isSwipeable = savedInstanceState.getBoolean("isSwipeable", true);
            updateTabsLayoutForSearch(isSwipeable,false);
        }
        PerfAnalyzer.checkpoint();
        // Unread-count events reach the matching `onEventMainThread` handler below.
        getHelper().getEventBus().registerSticky(this, UnreadMessageCountChangedEvent.class);
        PerfAnalyzer.checkpoint();
        storeController.refresh(false);
        PerfAnalyzer.end();
        PerfAnalyzer.mark("MainActivity#onCreate_completed");

        // The sync has to wait until the pager is laid out and about to draw.
        viewPager.getViewTreeObserver().addOnPreDrawListener(new MainActivity$2(this, syncer));

        // `Boolean.TRUE.equals` treats a null opt-in as not opted in.
        if (Boolean.TRUE.equals(userSession.getOptedInToSendContacts())) {
            jobManager.addJob(new SendContactsIfNecessaryJob());
        }

        getNavigationHelper().setStatusBarTintColor(getResources().getColor(2131427488));
        // Example: the post here waits 2000 ms. If page 0, the messages tab, is current at first
        // draw, `syncFragment` calls this method again with 500 ms, which replaces the 2000 ms
        // post.
        scheduleEntryPoint(PaperboyNuxTutorialCardFragment$EntryPoint.MAIN, 2000);

        getHelper().getEventBus().post(new MainActivityCreatedEvent());

        App.getInstance(NetworkStatsUtil.class).schedulePingTest();

    }

    /**
     * Any earlier post is removed first, so at most one is ever queued. When the tutorial is
     * already completed, nothing is posted and the pending entry point is cleared.
     */
    final void scheduleEntryPoint(PaperboyNuxTutorialCardFragment$EntryPoint entryPoint, long delayMillis) {
        final Handler mainHandler = ThreadUtil.getMainHandler();
        mainHandler.removeCallbacks(entryPointRunnable);
        if (paperboyNuxTutorialCardController.isCompleted()) {
            pendingEntryPoint = null;
        } else {
            pendingEntryPoint = entryPoint;
            mainHandler.postDelayed(entryPointRunnable, delayMillis);
            entryPointQueued = true;
        }
    }

    /**
     * One instance is kept so that `removeCallbacks`, which matches by instance, can cancel the
     * post from any caller.
     */
    Runnable entryPointRunnable = new MainActivity$1(this);

    private void setupActionBar() {
        final BaseActionBarHelper actionBar = getActionBarHelper();
        actionBar.setHomeEnabled(false);
        actionBar.setIcon(null);
        actionBar.setTitle(null);
    }

    private void selectFragment(Class<? extends BaseFragment> fClass) {
        // A class missing from the list gives -1 and changes nothing. Otherwise the tab and the
        // pager are both set to the same index.
        int i = fragmentClasses.indexOf(fClass);
        if (i >= 0) {
            tabLayout.setCurrentTab(i, false);
            viewPager.setCurrentItem(i);
        }
    }

    public void updateTabsLayoutForSearch(boolean enable, boolean animate) {
        // Only the pager's paging flag changes.
        viewPager.setPagingEnabled(enable);
    }

    final Fragment findFragmentAt(int position) {
        // Finds a page's fragment only if the adapter added it under this tag; otherwise it
        // returns null.
        return fragmentManager.findFragmentByTag(tabFragmentTag(position));
    }

    private static String tabFragmentTag(int position) {
        return "android:switcher:" + R.id.viewPager + ":" + position;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in `onPause`, so navigation events arrive only while
        // the activity is resumed.
        NavigationBus.register(this);
        GetSupportedFeaturesPrefetcher.getInstance().prefetch();
        announcementController.showAndFetchAnnouncements();

        // onPause removes the queued runnable but keeps pendingEntryPoint, so the card is requeued
        // here after 500 ms. If the onCreate post is still queued, it is left to run at its own
        // time.
        if (pendingEntryPoint != null && !entryPointQueued) {
            ThreadUtil.getMainHandler().postDelayed(entryPointRunnable, 500);
            entryPointQueued = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        NavigationBus.unregister(this);
        PerfAnalyzer.cancel();
        // `pendingEntryPoint` is kept so that `onResume` can requeue the card.
        ThreadUtil.getMainHandler().removeCallbacks(entryPointRunnable);
        entryPointQueued = false;
    }

    @Override
    public void onEventMainThread(NavigationBus$UpdateActionBarEvent event) {
        invalidateOptionsMenu();
    }

    /** The unread count shows on the messages tab. */
    public void onEventMainThread(UnreadMessageCountChangedEvent event) {
        ((BadgedActionItem) tabLayout.getChildAt(fragmentClasses.indexOf(ConversationListFragment.class))).setBadgeCount(event.getCount());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back in `onCreate` when the activity is recreated.
        outState.putInt("selectedTab", viewPager.getCurrentItem());
        outState.putBoolean("isSwipeable", viewPager.isPagingEnabled());
        super.onSaveInstanceState(outState);
    }

    final void notifyHomeFragment(int position) {
        Fragment fragment = findFragmentAt(position);
        // Only fragments that implement `HomeActivityFragment` are told.
        if (fragment instanceof HomeActivityFragment) {
            ((HomeActivityFragment) fragment).onHomeSelected();
        }
    }

    final void trackTabView(String tab) {
        // All four tabs report the same event, with the tab's name under the key "tab".
        analyticsReporter.track(AnalyticsReporter$Event.TalkTabViewed, "tab", tab);
    }

    @Override
    public boolean onInternalUriEvent(InternalUriProvider internalUriProvider) {
        // Any event overwrites `launchUri`, and one that doesn't convert leaves it null. When it
        // converts, its fragment's tab is selected and the event counts as handled; otherwise the
        // superclass handles it.
        launchUri = InternalUri.safeConvert(internalUriProvider, LaunchPaperboyAppScreenUri.class);
        if (launchUri != null) {
            selectFragment(launchUri.getSelectedFragmentClass());
            return true;
        }
        return super.onInternalUriEvent(internalUriProvider);
    }
}
