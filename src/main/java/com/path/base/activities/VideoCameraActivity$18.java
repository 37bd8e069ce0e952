/*
 * Click listener whose only job is to make the activity leave through exitWithResult.
 */
package com.path.base.activities;

import android.view.View;

class VideoCameraActivity$18 implements View.OnClickListener {
    final VideoCameraActivity activity;

    VideoCameraActivity$18(VideoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.exitWithResult();
    }
}
