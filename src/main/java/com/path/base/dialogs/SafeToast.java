/*
 * Builds toasts from a plain string, a string resource or a custom layout, always against the
 * application context, and shows every one through show(Toast). The show, showText and
 * showToastWithDuration methods only forward to the showToast overloads, and those overloads use a
 * long duration unless one is passed in. Every path that reaches show(Toast) returns true; only
 * showCustomToast can return false, when its layout, message or text view is missing.
 */
package com.path.base.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.path.base.App;
import com.path.base.R;
import com.path.base.util.BaseViewUtils;

public class SafeToast extends SafeWindow {

    @SuppressLint("ShowToast")
    public static boolean showToast(String message) {
        Toast toast = Toast.makeText(App.getContext(), message, Toast.LENGTH_LONG);

        return show(toast);
    }

    public static boolean showToast(int messageRes) {
        return showToast(messageRes, Toast.LENGTH_LONG);
    }

    @SuppressLint("ShowToast")
    public static boolean showToast(int messageRes, int duration) {
        Context appContext = App.getContext();
        Toast toast = Toast.makeText(appContext, appContext.getString(messageRes), duration);

        return show(toast);
    }

    /** Shows the message in a custom layout whose text_noti_message view holds the text. */
    @SuppressLint("ShowToast")
    public static boolean showCustomToast(int layoutRes, String message) {
        Context appContext = App.getContext();
        Toast toast = Toast.makeText(appContext, message, Toast.LENGTH_LONG);

        // Stretches the toast across the screen at the top, pushed down by 48 dp converted to
        // pixels for the device density.
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP,
                0, BaseViewUtils.dipToPx(appContext, 48.0f));
        LayoutInflater inflater =
                (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastLayout = inflater.inflate(layoutRes, null);

        // A null or empty message returns false before anything is shown, even though the toast
        // was already built with it.
        if (toastLayout == null || message == null || message.length() <= 0) {
            return false;
        }
        TextView textView = (TextView) toastLayout.findViewById(R.id.text_noti_message);
        if (textView == null) {
            return false;
        }
        textView.setText(message);

        // Swaps the toast's default view for the inflated layout that now holds the text.
        toast.setView(toastLayout);
        return show(toast);
    }

    public static boolean show(String message) {
        return showToast(message);
    }

    public static boolean show(int messageRes) {
        return showToast(messageRes);
    }

    public static boolean showText(String message) {
        return showToast(message);
    }

    public static boolean showToastWithDuration(int messageRes, int duration) {
        return showToast(messageRes, duration);
    }

    public static boolean show(Toast toast) {
        toast.show();
        return true;
    }

}
