/*
 * On boot, clears the user fetch timestamp, and for a logged-in user also clears the stored
 * ambient presence, resets activity state, updates the ambient alarm, forgets the last ambient
 * send and clears announcements.
 */
package com.path.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.path.base.App;
import com.path.base.UserSession;
import com.path.base.controllers.AnnouncementController;
import com.path.controllers.AmbientPresenceController;
import com.path.controllers.PaperboyUserController;
import com.path.controllers.message.MessageController;
import com.path.model.AmbientPresenceModel;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before the login check, so the timestamp is cleared even when no one is logged in.
        App.get(PaperboyUserController.class).clearFetchTimestamp();
        UserSession userSession = App.get(UserSession.class);
        if(userSession.isLoggedIn()) {
            App.get(AmbientPresenceModel.class).clear();
            AmbientPresenceController ambientPresenceController = App.get(AmbientPresenceController.class);
            ambientPresenceController.resetActivityState();
            // Comes after resetActivityState, so the alarm update sees the reset state.
            ambientPresenceController.updateAmbientAlarm();
            App.get(MessageController.class).clearLastAmbientSend();
            AnnouncementController.getInstance().clearAnnouncements();
        }
    }

}
