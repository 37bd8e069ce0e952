/*
 * Click handler shared by announcement buttons. It reads the AnnouncementCardButton tagged on the
 * clicked view and logs the tap when an announcement is loaded, then acts on the button type. A
 * link is first parsed as an announcements URI, which handles the click itself and leaves the
 * popover open. Failing that, it is parsed as a general internal URI, which is navigated to before
 * the popover finishes. A dismiss button just finishes the popover.
 */
package com.path.base.activities.announcements;

import android.view.View;

import com.path.base.events.bus.NavigationBus;
import com.path.base.util.AnalyticsReporter$Event;
import com.path.common.util.ViewTagger;
import com.path.internaluri.AnnouncementsInternalUriProvider;
import com.path.internaluri.InternalUri;
import com.path.internaluri.InternalUriProvider;
import com.path.server.path.model2.AnnouncementCardButton;

class BaseAnnouncementsPopover$1 implements View.OnClickListener {
    final BaseAnnouncementsPopover popover;

    BaseAnnouncementsPopover$1(BaseAnnouncementsPopover popover) {
        this.popover = popover;
    }

    @Override
    public void onClick(View v) {
        AnnouncementCardButton btn = (AnnouncementCardButton) ViewTagger.getTag(v);
        // Views with no button tag are ignored.
        if (btn != null) {
            if (this.popover.announcement != null) {
                this.popover.analyticsReporter.track(AnalyticsReporter$Event.AnnouncementButtonWasTapped, "announcement_id", this.popover.announcement.getId(), "announcement_button_type", btn.getType().toString(), "announcement_button_title", btn.getTitle());
            }
            switch (btn.getType()) {
                case link:
                    // Stored on the popover so that onActivityResult can route results back to
                    // this provider.
                    this.popover.announcementsUriProvider = InternalUri.safeParse(btn.getUrl(), AnnouncementsInternalUriProvider.class);
                    if (this.popover.announcementsUriProvider != null) {
                        this.popover.announcementsUriProvider.handleButtonClick(this.popover);
                        return;
                    }
                    InternalUriProvider uriProvider = InternalUri.safeParse(btn.getUrl(), InternalUriProvider.class);
                    if (uriProvider != null) {
                        NavigationBus.navigate(uriProvider);
                    }
                    // Reached even when neither parse succeeded, so an unrecognised link simply
                    // closes the popover.
                    this.popover.requestFinish();
                    return;
                case dismiss:
                    this.popover.requestFinish();
                    return;
                default:
                    return;
            }
        }
    }
}
