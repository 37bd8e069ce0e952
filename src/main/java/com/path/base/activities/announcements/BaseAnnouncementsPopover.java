/*
 * Base popover activity for the current announcement. On creation it fetches the announcement from
 * the injected controller. If there is none it finishes at once; otherwise it marks the
 * announcement as seen. Subclasses must check isAnnouncementMissing before building views.
 * Activity results go to the announcements URI provider set by a link button, or to default
 * handling when there is none.
 */
package com.path.base.activities.announcements;

import com.path.base.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.path.base.activities.PopoverActivity;
import com.path.base.controllers.AnnouncementController;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.CameraController;
import com.path.base.util.Sounds;
import com.path.internaluri.AnnouncementsInternalUriProvider;
import com.path.server.path.model2.Announcement;

import javax.inject.Inject;

public abstract class BaseAnnouncementsPopover extends PopoverActivity {
    private static final int[] soundIds = new int[]{R.raw.announcement};
    /**
     * Injected fields are filled by GeneratedDIAgent.injectBaseAnnouncementsPopover.
     */
    @Inject
    AnnouncementController announcementController;
    @Inject
    AnalyticsReporter analyticsReporter;
    Announcement announcement;
    @Inject
    CameraController cameraController;
    /**
     * Null until a link button parses as an announcements URI.
     */
    AnnouncementsInternalUriProvider announcementsUriProvider;
    /**
     * Every button shares this listener, which reads the button model from each view's tag.
     */
    protected final View.OnClickListener buttonClickListener = new BaseAnnouncementsPopover$1(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.announcement = this.announcementController.getCurrentAnnouncement();
        if (this.announcement == null) {
            finish();
        } else {
            this.announcementController.markAsSeen(this.announcement.getId());
        }
        // The sound plays even when finish was called because there was no announcement.
        new Sounds(this, soundIds).play(R.raw.announcement);
    }

    boolean isAnnouncementMissing() {
        return this.announcement == null;
    }

    Announcement getAnnouncement() {
        return this.announcement;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.announcementsUriProvider != null) {
            this.announcementsUriProvider.onActivityResult(requestCode, resultCode, data, this);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
