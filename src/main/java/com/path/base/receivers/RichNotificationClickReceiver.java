/*
 * Hands each rich-notification click broadcast to BaseRichNotificationUtil.handleLocalIntent
 * through ThreadUtil.executeNoNetwork, after logging the intent's "uri" extra. The context and
 * intent are captured as finals for the runnable.
 */
package com.path.base.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.path.base.App;
import com.path.base.util.BaseRichNotificationUtil;
import com.path.base.util.ThreadUtil;
import com.path.common.util.Ln;

public class RichNotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        ThreadUtil.executeNoNetwork(new Runnable() {
            @Override
            public void run() {
                Ln.d("received broadcast " + intent.getStringExtra("uri"));
                App.get(BaseRichNotificationUtil.class).handleLocalIntent(context, intent);
            }
        });
    }
}
