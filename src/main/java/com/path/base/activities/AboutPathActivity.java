/*
 * Shows one of two legal pages in a WebView, chosen by the "content_link" intent extra ("TOS" or
 * "PP"). onCreate stores the extra, lets the base class set the layout and title, and then calls
 * loadContent. loadContent builds an Accept-Language header from the default locale, installs a
 * WebViewClient and loads the matching page. The client shows the indeterminate spinner between
 * page start and finish, turns any load or SSL error into a toast followed by finish(), and sends
 * mailto: links to an email intent instead of the WebView.
 */
package com.path.base.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.path.base.App;
import com.path.base.R;
import com.path.base.dialogs.SafeToast;
import com.path.common.util.IntentBuilder;
import com.path.di.library.annotations.InjectView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AboutPathActivity extends ActionBarActivity {
    @InjectView("about_webview") WebView webView;
    private String contentLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        contentLink = getIntent().getStringExtra("content_link");
        super.onCreate(savedInstanceState);

        // This runs after super.onCreate because the base class sets the about_path layout there,
        // and webView is only used after that.
        loadContent();
    }

    @Override
    protected void configureWindow(Bundle savedInstanceState) {
        // Android only accepts requestWindowFeature before any content is set, so this has to come
        // before super.configureWindow. ActionBarActivity calls configureWindow before it calls
        // setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.configureWindow(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base teardown, and the field must not be used after
        // this.
        webView.destroy();
    }

    @Override
    protected String getName() {
        // Any other value, including a missing extra, returns null, and ActionBarActivity passes
        // that null to setTitle as it is.
        String link = getIntent().getStringExtra("content_link");
        if("TOS".equals(link)) {
            return App.getInstance().getResources().getString(R.string.tos_title);
        } else if("PP".equals(link)){
            return App.getInstance().getResources().getString(R.string.privacy_policy_title);
        } else {
            return null;
        }
    }

    @Override
    protected String getNextItemTitle() {
        // A null title makes ActionBarActivity hide the Next item, whatever nextItemVisible holds.
        return null;
    }

    @Override
    protected void onNextItemSelected() {
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.about_path;
    }

    private void loadContent() {
        webView.requestFocus();

        Map<String,String> headers = new HashMap<String,String>();
        // Sent as a hyphenated language tag, so Locale.US sends "en-US".
        Locale locale = Locale.getDefault();
        // Locale.FRANCE gives "fr-FR". A locale with no country, such as new Locale("de"), sends
        // just "de".
        headers.put("Accept-Language", locale.getCountry().length() > 0
                ? locale.getLanguage() + "-" + locale.getCountry() : locale.getLanguage());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showLoadError();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                setProgressBarIndeterminateVisibility(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                setProgressBarIndeterminateVisibility(false);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                showLoadError();
            }

            // Both error callbacks use this. It shows the connection-error toast, hides the
            // spinner and closes the activity.
            private void showLoadError() {
                SafeToast.show(getString(R.string.error_connection));
                setProgressBarIndeterminateVisibility(false);
                finish();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView that the app handled the URL. A mailto URL is
                // split by MailTo into recipient, subject and body for the email intent, and every
                // other URL returns false and loads in the WebView.
                boolean isMailToUri = false;
                if (url.startsWith("mailto:")) {
                    isMailToUri = true;
                    MailTo mt = MailTo.parse(url);
                    Intent i = IntentBuilder.createEmailIntent(mt.getTo(), mt.getSubject(), mt.getBody());
                    AboutPathActivity.this.startActivity(i);
                }
                return isMailToUri;
            }
        });

        // Only "TOS" and "PP" load a page, so any other non-empty value leaves the WebView blank.
        if(!contentLink.equals("")) {
            if(contentLink.equals("TOS")){
                webView.loadUrl("https://app.example/terms?nolayout", headers);
            }else if(contentLink.equals("PP")){
                webView.loadUrl("https://app.example/privacy?nolayout", headers);
            }
        }
    }

}
