package com.path.base.views;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * A popup window that knows its context and can be closed with the back key.
 */
public class PathPopupWindow extends PopupWindow {
    private final Context context;

    public PathPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Back closes a showing window; true means the press was used.
     */
    public boolean onBackPressed() {
        if (isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }
}
