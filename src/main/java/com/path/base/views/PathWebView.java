package com.path.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's web view, with scripts on for sign-in pages.
 */
public class PathWebView extends WebView {
    public PathWebView(Context context) {
        this(context, null);
    }

    public PathWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
