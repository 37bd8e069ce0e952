/*
 * Developer screen that builds its whole settings list in onCreate. It creates six section objects
 * and adds their items to a SettingsHelper in display order. The logging, messaging-endpoint and
 * store sections are kept in fields so onResume can refresh their UI each time the screen returns.
 * The other three are created, read once for their items and dropped. onDestroy releases the
 * helper before the activity's own teardown.
 */
package com.path.activities.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.path.R;
import com.path.base.activities.BaseActivity;
import com.path.base.activities.support.SettingsHelper;
import com.path.controllers.message.MessageController;

import javax.inject.Inject;

/**
 * Developer settings: logging, messaging host, push, fake statuses, store catalog and telephony,
 * one section each.
 */
public class DebugActivity extends BaseActivity {
    /**
     * Set when another messaging host was picked here.
     */
    static boolean hostConfigChanged;

    @Inject MessageController messageController;

    private SettingsHelper settingsHelper;
    private DebugActivity$LoggingSettings loggingSettings;
    private DebugActivity$MessagingEndpointSettings endpointSettings;
    private DebugActivity$StoreSettings storeSettings;

    public static Intent intentFor(Context context) {
        return new Intent(context, DebugActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_activity);
        // The helper draws into the layout's container, so setContentView must run first or
        // findViewById would return null.
        settingsHelper = new SettingsHelper((ViewGroup) findViewById(R.id.debug_settings_container));
        loggingSettings = new DebugActivity$LoggingSettings(this);
        endpointSettings = new DebugActivity$MessagingEndpointSettings();
        storeSettings = new DebugActivity$StoreSettings();
        settingsHelper.addSection(R.string.debug_section_logging, loggingSettings.getItems(), false);
        settingsHelper.addSection(R.string.debug_section_messaging, endpointSettings.getItems(), false);
        settingsHelper.addSection(R.string.debug_section_push, new DebugActivity$PushNotificationSettings().getItems(), false);
        settingsHelper.addSection(R.string.debug_section_status, new DebugActivity$StatusSettings(this).getItems(), false);
        settingsHelper.addSection(R.string.debug_section_store, storeSettings.getItems(), false);
        // Only the telephony section passes true as the last argument, and its settings object has
        // reset() called before its items are read.
        settingsHelper.addSection(R.string.debug_section_telephony, new DebugActivity$TelephonySettings().reset().getItems(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the three kept sections are refreshed, since the other sections hold no reference
        // after onCreate.
        loggingSettings.updateUI();
        endpointSettings.updateUI();
        storeSettings.updateUI();
    }

    @Override
    protected void onDestroy() {
        // The helper is torn down before super.onDestroy runs.
        settingsHelper.onDestroy();
        super.onDestroy();
    }
}
