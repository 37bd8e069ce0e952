/*
 * Builds an AlertDialog that tells the user no location is available. Its positive button sets
 * settingsRequested, and the dismiss listener reports that flag through the callbacks. show resets
 * the flag, so each showing reports only its own choice. The dialog does not open settings by
 * itself. openSettings and launchSettingsIntent start the system location-settings screen, and
 * openSettingsScreen navigates to the app's own settings screen instead. Each of these first finds
 * the Activity behind the dialog's context and does nothing if there is none.
 */
package com.path.base.dialogs;

import com.path.base.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import com.path.base.events.bus.NavigationBus;
import com.path.base.util.BaseActivityHelper;
import com.path.internaluri.providers.app.LaunchAppScreenUri;

public class NoLocationDialog {

    /**
     * One shared Intent serves every instance, because the action never changes.
     */
    private static final Intent locationSettingsIntent =
            new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

    private final AlertDialog dialog;
    final NoLocationDialog$Callbacks callbacks;
    /**
     * Read by NoLocationDialog$2 and set by NoLocationDialog$1.
     */
    boolean settingsRequested;

    /**
     * The string passed as listener is used as the dialog's message text.
     */
    public NoLocationDialog(Activity activity, String listener, final NoLocationDialog$Callbacks callbacks) {
        this.callbacks = callbacks;
        dialog = new AlertDialog.Builder(activity)
            .setTitle(R.string.compose_place_dialog_no_location_title)
            .setMessage(listener)
            .setPositiveButton(R.string.compose_place_dialog_no_location_settings,
                    new NoLocationDialog$1(this))
            .setNegativeButton(R.string.dialog_cancel, null)
            .create();

        dialog.setOnDismissListener(new NoLocationDialog$2(this));
    }

    public void dismiss() {
        SafeDialog.dismiss(dialog);
    }

    public void show() {
        // Reset on every show, so a settings choice made during an earlier showing is not reported
        // again.
        settingsRequested = false;
        SafeDialog.show(dialog);
    }

    /**
     * Opens the settings screen without waiting for result.
     */
    public void openSettings() {
        // -1 falls into the negative branch of launchSettingsIntent, so it calls startActivity
        // with no result expected.
        launchSettingsIntent(-1);
    }

    /**
     * Opens the app's settings screen; the request code is not used.
     */
    public void openSettingsScreen(int requestCode) {
        Activity activity = BaseActivityHelper.findActivity(dialog.getContext());
        if (activity != null) {
            // Navigation goes through NavigationBus; the Activity that was found is used only to
            // decide whether to navigate.
            NavigationBus.navigate(LaunchAppScreenUri.createFor(LaunchAppScreenUri.AppScreenType.SETTINGS));
        }
    }

    public void launchSettingsIntent(int requestCode) {
        Activity activity = BaseActivityHelper.findActivity(dialog.getContext());
        if (activity != null) {
            // Only a request code of zero or more asks for a result back through
            // startActivityForResult.
            if (requestCode >= 0) {
                activity.startActivityForResult(locationSettingsIntent, requestCode);
            } else {
                activity.startActivity(locationSettingsIntent);
            }
        }
    }

}
