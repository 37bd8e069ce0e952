/*
 * Injects dependencies and view references into four classes, which are picked out by integer
 * class ids. `init` must run first: it stores the injector map as `injectorProvider`. The
 * per-class inject methods read from that provider's `appProvider`, `sessionProvider`,
 * `userProvider` and `analyticsProvider`. `inject` sends each id to its per-class method, and
 * `injectViews` fills view fields through an `InjectViewProvider` for the two ids whose classes
 * have views. `provideById` supports no lookup and always throws.
 */
package com.path.activities;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
    private DIMaster diMaster;
    /**
     * Set only by `init`, and only when the map passed there is a
     * `GeneratedIdBasedInjectorProvider`; every inject method reads its providers through this
     * field.
     */
    GeneratedIdBasedInjectorProvider injectorProvider;
    /**
     * Each id here matches one case in `inject`: 46 `FriendPopover`, 140 `MainActivity`, 209
     * `PaperboyEntryPointActivity`, 230 `ShareToPeopleListActivity`.
     */
    private static final int[] injectIds = new int[]{46, 140, 209, 230};
    /**
     * Lists the same four ids, although `injectViews` acts only on 140 and 230; ids 46 and 209
     * pass through its switch without effect.
     */
    private static final int[] viewInjectIds = new int[]{46, 140, 209, 230};

    /**
     * Keeps the master in every case, but keeps the map only when it is the generated provider
     * type; returns this agent itself.
     */
    @Override
    public IdBasedDIAgent init(final DIMaster diMaster, final IdBasedInjectorMap idBasedInjectorMap) {
        this.diMaster = diMaster;
        if (idBasedInjectorMap instanceof GeneratedIdBasedInjectorProvider) {
            this.injectorProvider = (GeneratedIdBasedInjectorProvider) idBasedInjectorMap;
        }
        return this;
    }

    /**
     * Returns the shared static array itself, so a caller that writes into it changes it for every
     * instance.
     */
    @Override
    public int[] getInjectIds() {
        return injectIds;
    }

    @Override
    public int[] getViewInjectIds() {
        return viewInjectIds;
    }

    /**
     * All six controllers come from `appProvider`.
     */
    public void injectFriendPopover(final com.path.activities.FriendPopover instance) {
        instance.friendsController = this.injectorProvider.appProvider.provideFriendsController();
        instance.momentController = this.injectorProvider.appProvider.provideMomentController();
        instance.coverController = this.injectorProvider.appProvider.provideCoverController();
        instance.nuxController = this.injectorProvider.appProvider.provideNuxController();
        instance.messageController = this.injectorProvider.appProvider.provideMessageController();
        instance.inviteController = this.injectorProvider.appProvider.provideInviteController();
    } // end void injectFriendPopover

    /**
     * `userSession` comes from `sessionProvider` and `analyticsReporter` from `analyticsProvider`;
     * the other five fields come from `appProvider`.
     */
    public void injectMainActivity(final com.path.activities.MainActivity instance) {
        instance.jobManager = this.injectorProvider.appProvider.provideJobManager();
        instance.userSession = this.injectorProvider.sessionProvider.provideUserSession();
        instance.paperboyNuxTutorialCardController = this.injectorProvider.appProvider.providePaperboyNuxTutorialCardController();
        instance.newTabController = this.injectorProvider.appProvider.provideNewTabController();
        instance.storeController = this.injectorProvider.appProvider.provideStoreController();
        instance.announcementController = this.injectorProvider.appProvider.provideAnnouncementController();
        instance.analyticsReporter = this.injectorProvider.analyticsProvider.provideAnalyticsReporter();
    } // end void injectMainActivity

    public void injectPaperboyEntryPointActivity(final com.path.activities.PaperboyEntryPointActivity instance) {
        instance.jobManager = this.injectorProvider.appProvider.provideJobManager();
        instance.pushRegistrationHelper = this.injectorProvider.appProvider.providePushRegistrationHelper();
        instance.messageController = this.injectorProvider.appProvider.provideMessageController();
        // After the three fields above are set directly, the rest of the instance's members are
        // left to the dedicated injector's `injectMembers`.
        this.injectorProvider.paperboyEntryPointActivityInjector.injectMembers(instance);
    } // end void injectPaperboyEntryPointActivity

    public void injectShareToPeopleListActivity(final com.path.activities.ShareToPeopleListActivity instance) {
        // `userController` comes from `userProvider`; the other two fields come from
        // `appProvider`.
        instance.userController = this.injectorProvider.userProvider.provideUserController();
        instance.eventBus = this.injectorProvider.appProvider.provideEventBus();
        instance.messageController = this.injectorProvider.appProvider.provideMessageController();
    } // end void injectShareToPeopleListActivity

    @Override
    public void inject(final int idBasedClassId, final Object instance) {
        // An id outside the four cases leaves the switch without injecting anything or raising an
        // error. An instance whose class doesn't match its id fails at the cast with a
        // `ClassCastException`.
        switch (idBasedClassId) {
            case 46:
                this.injectFriendPopover((com.path.activities.FriendPopover) instance);
                return;
            case 140:
                this.injectMainActivity((com.path.activities.MainActivity) instance);
                return;
            case 209:
                this.injectPaperboyEntryPointActivity((com.path.activities.PaperboyEntryPointActivity) instance);
                return;
            case 230:
                this.injectShareToPeopleListActivity((com.path.activities.ShareToPeopleListActivity) instance);
                return;
        }
    }

    @Override
    public void injectViews(final InjectViewProvider injectViewProvider, final int idBasedClassId, final Object instance) {
        // Only ids 140 and 230 have view fields. Any other id, including 46 and 209, does nothing.
        switch (idBasedClassId) {
            case 140: {
                final com.path.activities.MainActivity mainActivity = (com.path.activities.MainActivity) instance;
                // Each lookup passes the expected view class, a numeric view id, a name and
                // `null`. For `MainActivity` the names equal the fields' `@InjectView` values.
                mainActivity.viewPager = injectViewProvider.findView(com.path.base.views.MainViewPager.class, 2131558622, "viewPager", null);
                mainActivity.tabLayout = injectViewProvider.findView(com.path.base.views.TabLayout.class, 2131558550, "tabLayout", null);
                return;
            }
            case 230: {
                final com.path.activities.ShareToPeopleListActivity shareToPeopleListActivity = (com.path.activities.ShareToPeopleListActivity) instance;
                shareToPeopleListActivity.listView = injectViewProvider.findView(android.widget.ListView.class, 2131558642, "listView", null);
                shareToPeopleListActivity.tokenEditText = injectViewProvider.findView(com.path.base.views.bubbleview.TokenizedEditText.class, 2131558485, "searchBox", null);
                // Case 230 has no return; being the last case, it simply ends the switch.
                shareToPeopleListActivity.actionButton = injectViewProvider.findView(android.widget.TextView.class, 2131558869, "doneButton", null);
            }
        }
    }

    /**
     * Always throws a `RuntimeException`, whatever the id.
     */
    @Override
    public <T> T provideById(final int id) {
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }
}
