/*
 * Dialog asking whether to create a place; OK starts the creation task for the stored name and
 * logs an analytics event, while Cancel only closes it.
 */
package com.path.base.activities.composers;

import com.path.base.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.path.base.dialogs.SafeDialog;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.AnalyticsReporter$Event;
import com.path.base.util.BaseActivityHelper;

/**
 * Confirms creating a place under the name given to showFor. The dialog is reused, so each showFor
 * replaces the name and title.
 */
class ComposePlaceHelper$CreatePlaceDialog extends AlertDialog
        implements DialogInterface.OnClickListener
{

    private String placeName;

    ComposePlaceHelper$CreatePlaceDialog(Context context)
    {
        super(context);
        // Both buttons route to this object's onClick, which acts only on the positive button.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.dialog_ok), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.dialog_cancel), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case DialogInterface.BUTTON_POSITIVE:
                // The task is built from an activity; when none is found behind the context,
                // nothing is created or tracked.
                Activity activity = BaseActivityHelper.findActivity(getContext());
                if (activity != null)
                {
                    (new ComposePlaceHelper$CreatePlaceDialog$CreatePlaceTask(activity, placeName)).execute();
                    AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.PlacePickerAddPlace);
                }
                break;
        }
    }

    public void showFor(String name)
    {
        // Stored before showing, so a later OK click creates the place under this name.
        placeName = name;
        setTitle(getContext().getString(R.string.compose_place_create_dialog_title, name));
        SafeDialog.show(this);
    }

}
