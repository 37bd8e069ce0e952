/*
 * Reacts to connectivity broadcasts by posting a ConnectivityChangedEvent on the app's EventBus.
 * The event's connected flag is true only when an active network exists and is connected or
 * connecting.
 */
package com.path.base.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.path.base.App;
import com.path.base.events.network.ConnectivityChangedEvent;

import de.greenrobot.event.EventBus;

public class ConnectivityChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();

        boolean connected = (info != null && info.isConnectedOrConnecting());

        // Once connected, the receiver component's enabled state is reset to its manifest default
        // without killing the app, undoing any enable or disable made at runtime.
        if (connected) {
            ComponentName componentName = new ComponentName(context, ConnectivityChangedReceiver.class);
            PackageManager pm = context.getPackageManager();
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
        }

        App.get(EventBus.class).post(new ConnectivityChangedEvent(connected));
    }
}
