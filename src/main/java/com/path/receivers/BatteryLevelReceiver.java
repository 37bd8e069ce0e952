/*
 * Reacts to battery-low, power-disconnected, power-connected and battery-okay broadcasts by
 * sending or clearing the battery ambient presence. After every broadcast, it asks
 * AmbientPresenceController to update its alarm. The low-battery override is set to true when a
 * presence is sent and to false when one is cleared. Clearing happens only while the override is
 * true or still null. setEnabled switches this manifest receiver on or off without killing the
 * app.
 */
package com.path.receivers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;

import com.path.base.App;
import com.path.controllers.AmbientPresenceController;
import com.path.controllers.message.MessageController;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.support.PDIBroadcastReceiver;

public class BatteryLevelReceiver extends PDIBroadcastReceiver {
    @Override
    protected void handleBroadcast(Context context, Intent intent) {
        MessageController messageController = App.get(MessageController.class);
        AmbientPresenceController ambientPresenceController = App.get(AmbientPresenceController.class);
        if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)
                || intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
            Context app = App.getInstance();
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = app.registerReceiver(null, ifilter);
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            // The low and disconnected events carry no level, so the sticky battery intent is
            // read. For example, level 10 below the limit sends 0.10 and sets the override. A
            // level at or above the limit clears the presence unless the override is already
            // false. A missing level of -1 is never sent.
            if (level != -1 && level < AmbientPresenceController.PRESENCE_CACHE_LIMIT) {
                messageController.sendBatteryAmbient((float)level / 100);
                ambientPresenceController.setLowBatteryOverride(true);
            } else if (level>= AmbientPresenceController.PRESENCE_CACHE_LIMIT
                    && !Boolean.FALSE.equals(ambientPresenceController.getLowBatteryOverride())) {
                messageController.clearAmbientPresence(AmbientType.BATTERY);
                ambientPresenceController.setLowBatteryOverride(false);
            }
        } else if(intent.getAction().equals(Intent.ACTION_POWER_CONNECTED) || intent.getAction().equals(Intent.ACTION_BATTERY_OKAY)) {
            // Charger connected or battery okay clears the presence without reading the level at
            // all.
            if(!Boolean.FALSE.equals(ambientPresenceController.getLowBatteryOverride())) {
                messageController.clearAmbientPresence(AmbientType.BATTERY);
                // Set presence to true again when charger or battery is fine
                ambientPresenceController.setLowBatteryOverride(false);
            }
        }
        // Runs for every broadcast, including actions that matched neither branch.
        ambientPresenceController.updateAmbientAlarm();
    }

    /**
     * DONT_KILL_APP keeps the running process alive while the component state changes.
     */
    public static void setEnabled(boolean enabled) {
        int flag = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        ComponentName receiver = new ComponentName(App.getInstance(), BatteryLevelReceiver.class);
        PackageManager pm = App.getInstance().getPackageManager();
        pm.setComponentEnabledSetting(receiver, flag, PackageManager.DONT_KILL_APP);
    }
}
