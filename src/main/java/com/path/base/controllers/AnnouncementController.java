/*
 * Chooses which cached announcement to show next and records what the user has done with
 * announcements. The server response is read from the object cache under CACHE_KEY. Seen and read
 * ids are kept as comma-joined strings in the "announcements" SharedPreferences, and
 * getCurrentAnnouncement skips any id found in either list. Fetching and marking on the server run
 * as jobs on the JobManager; clearAnnouncements empties both the cache entry and the preferences.
 */
package com.path.base.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import com.path.base.App;
import com.path.base.events.bus.NavigationBus;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.announcements.FetchAnnouncementsJob;
import com.path.base.jobs.announcements.MarkAnnouncementReadJob;
import com.path.internaluri.providers.AnnouncementUri;
import com.path.model.ObjectCacheModel;
import com.path.server.path.model2.Announcement;
import com.path.server.path.response2.AnnouncementResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;

/**
 * Keeps track of the server's announcements: the response cached under "ANNOUNCEMENT" by
 * FetchAnnouncementsJob, and which announcements the user has seen and read.
 */
@Singleton
public class AnnouncementController {
    static final String CACHE_KEY = "ANNOUNCEMENT";
    private static final String KEY_READ = "read_ids";
    private static final String KEY_SEEN = "seen_ids";

    private final JobManager jobManager;
    private final ObjectCacheModel objectCacheModel;
    private final EventBus eventBus;
    private final SharedPreferences prefs;

    @Inject
    public AnnouncementController(JobManager jobManager, ObjectCacheModel objectCacheModel, EventBus eventBus, Context context) {
        this.jobManager = jobManager;
        this.objectCacheModel = objectCacheModel;
        this.eventBus = eventBus;
        this.prefs = context.getSharedPreferences("announcements", Context.MODE_PRIVATE);
    }

    public static AnnouncementController getInstance() {
        return App.getInstance(AnnouncementController.class);
    }

    public void fetchAnnouncements() {
        jobManager.addJob(new FetchAnnouncementsJob());
    }

    /**
     * Opens the announcement that is ready to show (through its AnnouncementUri), then fetches new
     * ones for the next time.
     */
    public void showAndFetchAnnouncements() {
        Announcement announcement = getCurrentAnnouncement();
        if (announcement != null) {
            // The navigation target is built from the type of the announcement's first card.
            NavigationBus.navigate(new AnnouncementUri(announcement.getCards().get(0).getType()));
        }
        // The fetch runs whether or not an announcement was shown.
        fetchAnnouncements();
    }

    /**
     * The cached announcement whose assets are ready and that was neither seen nor read; null when
     * there is none.
     */
    public Announcement getCurrentAnnouncement() {
        AnnouncementResponse response = objectCacheModel.getCachedObject(CACHE_KEY, AnnouncementResponse.class, false);
        if (response == null || response.getAnnouncements() == null) {
            return null;
        }
        // getIds returns a fresh list, so appending the seen ids here leaves the stored read ids
        // unchanged.
        List<String> done = getIds(KEY_READ);
        done.addAll(getIds(KEY_SEEN));
        for (Announcement announcement : response.getAnnouncements()) {
            // The response order decides. With ids a, b, c where a is read and b's assets are not
            // cached, c is returned.
            if (announcement.isCached() && !done.contains(announcement.getId())) {
                return announcement;
            }
        }
        return null;
    }

    public List<String> getReadAnnouncementIds() {
        return getIds(KEY_READ);
    }

    /**
     * An announcement that was shown is reported read, here (markAsRead) and to the server.
     */
    public void markAsSeen(String id) {
        // Adds the id to the seen list, not the read list, and queues a job that reports it to the
        // server.
        addId(KEY_SEEN, id);
        jobManager.addJob(new MarkAnnouncementReadJob(id));
    }

    public void markAsRead(String id) {
        addId(KEY_READ, id);
    }

    public void clearAnnouncements() {
        objectCacheModel.remove(CACHE_KEY);
        prefs.edit().clear().apply();
    }

    /**
     * An empty stored string yields an empty list instead of a list holding one empty id.
     */
    private synchronized List<String> getIds(String key) {
        String stored = prefs.getString(key, "");
        List<String> ids = new ArrayList<String>();
        if (!stored.isEmpty()) {
            ids.addAll(Arrays.asList(stored.split(",")));
        }
        return ids;
    }

    /**
     * Synchronized with getIds, so two concurrent adds cannot both read the old string and lose
     * one id. A null or duplicate id leaves the preferences unwritten.
     */
    private synchronized void addId(String key, String id) {
        List<String> ids = getIds(key);
        if (id != null && !ids.contains(id)) {
            ids.add(id);
            prefs.edit().putString(key, StringUtils.join(ids, ",")).apply();
        }
    }
}
