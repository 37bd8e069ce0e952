/*
 * An abstract activity that shows a full-screen web view that starts with no cookies. On creation
 * it inflates the default web-view layout, clears every stored cookie, builds a PathWebView sized
 * to match its parent and adds it to the injected container; subclasses reach the view through
 * webView. On destruction it detaches that view and destroys it.
 */
package com.path.base.activities.oauth;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.path.base.R;
import com.path.base.activities.BaseActivity;
import com.path.base.views.PathWebView;
import com.path.di.library.annotations.InjectView;

public abstract class BaseOauthActivity extends BaseActivity {
    protected WebView webView;
    @InjectView ViewGroup viewContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_webview);
        // on initial creation of webview, default to no cookies
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        webView = new PathWebView(this);
        webView.setLayoutParams(params);
        // viewContainer is read here, so view injection must already have filled it.
        viewContainer.addView(webView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewContainer.removeAllViews();
        webView.destroy();
    }
}
