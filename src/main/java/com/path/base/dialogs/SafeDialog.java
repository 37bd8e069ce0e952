package com.path.base.dialogs;

import android.app.Dialog;

/**
 * isSafe comes from SafeWindow and is checked against the dialog's own context.
 */
public class SafeDialog extends SafeWindow {

    /**
     * Calls {@link android.app.Dialog#show} if and only if dialog can be safely shown.
     *
     * @param dialog dialog that will be shown if possible
     *
     * @return true if dialog has been shown
     */
    public static boolean show(Dialog dialog) {
        boolean shown = false;
        // When the check fails, nothing happens and only the return value tells the caller.
        if (isSafeToShow(dialog.getContext())) {
            shown = true;
            dialog.show();
        }
        return shown;
    }

    /**
     * Calls {@link android.app.Dialog#dismiss} if and only if dialog can be safely dismissed.
     * @param dialog dialog that will be dismissed if possible
     * @return true if dialog has been dismissed
     */
    public static boolean dismiss(Dialog dialog) {
        boolean dismissed = false;
        // A dialog that is not dismissed here does not fire its dismiss listener either.
        if (isSafeToShow(dialog.getContext())) {
            dismissed = true;
            dialog.dismiss();
        }
        return dismissed;
    }

}
