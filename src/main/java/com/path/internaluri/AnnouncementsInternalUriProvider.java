package com.path.internaluri;

import android.content.Intent;

import com.path.base.activities.announcements.BaseAnnouncementsPopover;

/**
 * A provider that handles an announcement button itself, inside the open popover.
 */
public interface AnnouncementsInternalUriProvider extends InternalUriProvider {
    void handleButtonClick(BaseAnnouncementsPopover popover);

    void onActivityResult(int requestCode, int resultCode, Intent data, BaseAnnouncementsPopover popover);
}
