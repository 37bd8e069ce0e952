/*
 * Handles taps on the artist website link by opening the URI parsed from the provider's artist URL
 * with a standard ACTION_VIEW intent, letting the system pick the app.
 */
package com.path.base.activities.store;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ProductActivity$5 implements View.OnClickListener {
    final ProductActivity activity;
    final Uri uri;

    ProductActivity$5(final ProductActivity activity, final Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onClick(final View view) {
        this.activity.startActivity(new Intent("android.intent.action.VIEW", this.uri));
    }
}
