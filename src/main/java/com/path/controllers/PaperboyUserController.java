/*
 * Tracks the contact list fetch. It queues fetch and hide jobs, records when the last successful
 * sync happened and whether any fetch has ever succeeded, and reads contacts from the user model.
 * onContactsSynced is the callback that updates this state. A latch starts closed unless a fetch
 * succeeded earlier, and it opens on a failed sync or on the first successful one. Logging in
 * clears both stored values.
 */
package com.path.controllers;

import com.path.base.UserSession;
import com.path.base.controllers.BasePreferencesController.PrefBoolean;
import com.path.base.controllers.BasePreferencesController.PrefLong;
import com.path.base.controllers.BaseUserController;
import com.path.base.jobs.JobManager;
import com.path.base.util.TimeUtil;
import com.path.jobs.contacts.FetchContactsJob;
import com.path.jobs.contacts.HideContactsJob;
import com.path.model.PaperboyUserModel;
import com.path.server.path.model2.User;

import de.greenrobot.dao.LazyList;
import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PaperboyUserController extends BaseUserController {
    /**
     * 30000 is passed through TimeUtil.millisToNanos, and the result is compared against
     * differences of System.nanoTime readings.
     */
    public static final long CONTACTS_REFRESH_INTERVAL = TimeUtil.millisToNanos(30000L);
    /**
     * Filled by field injection after construction, so it is still null inside the constructor.
     */
    @Inject PaperboyUserModel userModel;

    private PrefBoolean contactsFetchedPref;
    private PrefLong lastFetchedContactsTimePref;
    private final CountDownLatch contactsFetchedLatch;

    @Inject
    public PaperboyUserController(UserSession userSession, EventBus eventBus, JobManager jobManager) {
        super(userSession, eventBus, jobManager);
        contactsFetchedPref = new PrefBoolean(this, "contactsFetched", false);
        // Long.MIN_VALUE is the never-fetched sentinel that isContactsFetchStale checks first.
        lastFetchedContactsTimePref = new PrefLong(this, "lastFetchedContactsTime", Long.MIN_VALUE);

        contactsFetchedLatch = new CountDownLatch(1);
        // A fetch recorded earlier leaves the latch open from the start.
        if(hasFetchedContacts()) {
            contactsFetchedLatch.countDown();
        }
    }

    public void fetchContacts(boolean force, boolean bringToFront) {
        // force skips the staleness check; with a fetch recorded within CONTACTS_REFRESH_INTERVAL
        // and force false, no job is queued.
        if(force || isContactsFetchStale()) {
            jobManager.addJob(new FetchContactsJob(bringToFront));
        }
    }

    public boolean hasFetchedContacts() {
        return contactsFetchedPref.get();
    }

    public LazyList<User> getContactsList() {
        return userModel.listAllUsers();
    }

    private boolean isContactsFetchStale() {
        Long lastFetchedContactsTime = lastFetchedContactsTimePref.get();
        // The sentinel check runs first, so the subtraction, which would overflow for
        // Long.MIN_VALUE, never uses it.
        // A stored reading above the current clock comes from before a reboot and counts as stale.
        return lastFetchedContactsTime == Long.MIN_VALUE || System.nanoTime() < lastFetchedContactsTime
                || System.nanoTime() - lastFetchedContactsTime > CONTACTS_REFRESH_INTERVAL;
    }

    public void hideContacts(List<String> contactIdsToHide) {
        jobManager.addJob(new HideContactsJob(contactIdsToHide));
    }

    /**
     * A failed sync opens the latch but leaves both stored values alone, so the next staleness
     * check still sees the old timestamp.
     */
    public void onContactsSynced(boolean success) {
        if(!success) {
            contactsFetchedLatch.countDown();
        } else {
            // Every successful sync refreshes the timestamp, and only the first one sets the
            // fetched flag.
            lastFetchedContactsTimePref.set(System.nanoTime());
            if(!hasFetchedContacts()) {
                //first time
                contactsFetchedPref.set(true);
                contactsFetchedLatch.countDown();
            }
        }
    }

    public void clearFetchTimestamp() {
        lastFetchedContactsTimePref.clear();
    }

    @Override
    public void onUserLoggedIn() {
        super.onUserLoggedIn();
        // Only the stored values are cleared here; the latch keeps whatever state it already has.
        lastFetchedContactsTimePref.clear();
        contactsFetchedPref.clear();
    }
}
