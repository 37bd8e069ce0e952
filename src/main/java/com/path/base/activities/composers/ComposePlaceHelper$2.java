/*
 * Reacts to the no-location dialog: dismissing it without going to settings finishes the activity,
 * while returning from settings calls the dialog's openSettings.
 */
package com.path.base.activities.composers;

import android.app.Activity;

import com.path.base.dialogs.NoLocationDialog;
import com.path.base.dialogs.NoLocationDialog$Callbacks;

class ComposePlaceHelper$2
        implements NoLocationDialog$Callbacks
{

    final ComposePlaceHelper composer;

    ComposePlaceHelper$2(ComposePlaceHelper owner)
    {
        composer = owner;
    }

    @Override
    public void onDismissedWithoutSettings(NoLocationDialog dialog)
    {
        Activity activity = composer.activity;
        // The composer's onDestroy nulls activity, so a dismissal after teardown finishes nothing.
        if (activity != null)
        {
            activity.finish();
        }
    }

    @Override
    public void onReturnedFromSettings(NoLocationDialog dialog)
    {
        dialog.openSettings();
    }
}
