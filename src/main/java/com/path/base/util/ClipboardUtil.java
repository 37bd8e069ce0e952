/*
 * Puts text on the system clipboard through the android.text ClipboardManager that App.getService
 * returns, replacing what was there.
 */
package com.path.base.util;

import android.text.ClipboardManager;

import com.path.base.App;

public class ClipboardUtil {

    public static void setClipboardText(CharSequence text) {
        ClipboardManager clipboardManager = App.getService(ClipboardManager.class);
        clipboardManager.setText(text);
    }
}
