/*
 * Runs on an alarm to refresh ambient presence. When any ambient type is enabled, it rechecks the
 * battery, resumes activity tracking for driving, cycling or running, and refreshes location. When
 * none is enabled, it cancels the alarm. The low-battery override kept in
 * AmbientPresenceController is set to whether a battery presence was just sent.
 */
package com.path.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.path.base.App;
import com.path.controllers.AmbientPresenceController;
import com.path.controllers.message.MessageController;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.support.PDIBroadcastReceiver;

public class AmbientAlarmReceiver extends PDIBroadcastReceiver {
    @Override
    protected void handleBroadcast(Context context, Intent intent) {
        AmbientPresenceController ambientPresenceController = App.get(AmbientPresenceController.class);
        MessageController messageController = App.get(MessageController.class);
        if(ambientPresenceController.hasAnyAmbientEnabled(false)) {
            // A null override counts as not false, so the battery check runs even before any
            // override has been stored; only an explicit false skips it.
            if(ambientPresenceController.isAmbientEnabled(AmbientType.BATTERY) && !Boolean.FALSE.equals(ambientPresenceController.getLowBatteryOverride())) {
                // Registering a null receiver just returns the sticky ACTION_BATTERY_CHANGED
                // intent, without subscribing to anything.
                Intent batteryIntent = App.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int batteryStatus = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                boolean isCharging = batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING || batteryStatus == BatteryManager.BATTERY_STATUS_FULL;

                // -1 is the default when the level extra is missing, so it never triggers a send.
                // A level below the limit while not charging is sent as a fraction, for example 15
                // becomes 0.15. Otherwise any existing presence is cleared.
                boolean sendEvent = level < AmbientPresenceController.PRESENCE_CACHE_LIMIT && level != -1;
                if(sendEvent && !isCharging) {
                    messageController.sendBatteryAmbient((float) level / 100);
                } else {
                    if(!Boolean.FALSE.equals(ambientPresenceController.getLowBatteryOverride())) {
                        messageController.clearAmbientPresence(AmbientType.BATTERY);
                    }
                }
                ambientPresenceController.setLowBatteryOverride(sendEvent && !isCharging);
            }
            if (ambientPresenceController.isAmbientEnabled(AmbientType.DRIVING, AmbientType.CYCLING, AmbientType.RUNNING)){
                ambientPresenceController.resumeActivityTracking();
            }
            if (ambientPresenceController.isAmbientEnabled(AmbientType.LOCATION))
                messageController.refreshLocationAmbient();
        } else {
            AlarmManager am = App.get(AlarmManager.class);
            // A null PendingIntent leaves the alarm manager untouched.
            PendingIntent pi = ambientPresenceController.buildAlarmIntent(false);
            if(pi != null) {
                am.cancel(pi);
            }
        }
    }
}
