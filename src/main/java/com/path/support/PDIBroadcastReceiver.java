package com.path.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.path.base.App;

/**
 * A receiver whose @Inject fields are filled before it handles a broadcast.
 */
public abstract class PDIBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        App.injectMembers(this);
        handleBroadcast(context, intent);
    }

    protected abstract void handleBroadcast(Context context, Intent intent);
}
