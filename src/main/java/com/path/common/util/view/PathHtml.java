package com.path.common.util.view;

import android.text.Html;
import android.text.Spanned;

/**
 * Turns the app's simple html strings (bold, italics, links, line breaks) into styled text.
 */
public class PathHtml {

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        return Html.fromHtml(source);
    }
}
