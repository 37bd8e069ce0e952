/*
 * Decides whether a window may be shown for a context: only when a helper exists for that context
 * and reports itself active.
 */
package com.path.base.dialogs;

import android.content.Context;

import com.path.base.util.BaseActivityHelper;

public class SafeWindow {

    public static boolean isSafeToShow(Context context) {
        BaseActivityHelper activityHelper = BaseActivityHelper.getHelper(context);

        return activityHelper != null && activityHelper.isActive();
    }

}
