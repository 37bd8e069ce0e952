/*
 * Web client for the about pages. It turns the activity's indeterminate progress spinner on when a
 * page starts and off when it finishes. On a load error it resets and closes the panel, and it
 * hands mailto links to an email app. It reads and writes the fragment's currentAboutPage, which
 * loadAboutPage uses to skip reloading a page that is already shown.
 */
package com.path.base.fragments.settings;

import com.path.base.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.path.base.activities.BaseActivity;
import com.path.base.dialogs.SafeToast;
import com.path.common.util.IntentBuilder;

class BaseSettingsFragment$9 extends WebViewClient {
    final BaseSettingsFragment fragment;

    BaseSettingsFragment$9(BaseSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Clearing the current page makes the next request for the same page load it again instead
        // of being skipped.
        this.fragment.currentAboutPage = null;
        SafeToast.showText(this.fragment.getString(R.string.error_connection));
        // An open page is closed after an error.
        if (this.fragment.webContainer.getVisibility() == View.VISIBLE) {
            this.fragment.showAboutPage((BaseSettingsFragment$AboutPage)null);
        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        BaseActivity activity = this.fragment.getBaseActivity();
        if (activity != null) {
            activity.setProgressBarIndeterminateVisibility(true);
        }

    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        BaseActivity activity = this.fragment.getBaseActivity();
        if (activity != null) {
            activity.setProgressBarIndeterminateVisibility(false);
        }

        // Only the page the fragment asked for clears the history, so back can step through links
        // followed from it but never past it; at that point onBackPressed closes the panel.
        if (s != null && this.fragment.currentAboutPage != null && s.equals(this.fragment.currentAboutPage.url)) {
            /* clear history for pages that we started loading ourselves */
            webView.clearHistory();
        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = false;
        if (url.startsWith("mailto:")) {
            MailTo mailto = MailTo.parse(url);
            Intent intent = IntentBuilder.createEmailIntent(mailto.getTo(), mailto.getSubject(), mailto.getBody());
            this.fragment.startActivity(intent);
            result = true;
        }

        // True stops the web view from loading the mailto link itself; every other link loads in
        // place.
        return result;
    }
}
