/*
 * Callback told of a profile photo click before navigation to that user.
 */
package com.path.base.views.listeners;

import android.view.View;

import com.path.server.path.model2.User;

public interface BaseProfilePhotoClickUtil$PhotoClickListener {
    void onPhotoClicked(View view, User user);
}
