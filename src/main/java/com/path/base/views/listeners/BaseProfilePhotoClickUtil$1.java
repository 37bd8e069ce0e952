/*
 * Click handler shared by the views registered through one BaseProfilePhotoClickUtil instance:
 * when the subclass allows the click and a User is tagged on the view, it notifies the optional
 * per-view callback, navigates to the UserUri for that user's id and records a person-viewed
 * analytics event with the view's tagged source.
 */
package com.path.base.views.listeners;

import android.view.View;

import com.path.base.events.bus.NavigationBus;
import com.path.base.util.AnalyticsReporter;
import com.path.common.util.Ln;
import com.path.internaluri.providers.users.UserUri;
import com.path.server.path.model2.User;

class BaseProfilePhotoClickUtil$1 implements View.OnClickListener {
    final BaseProfilePhotoClickUtil util;

    BaseProfilePhotoClickUtil$1(BaseProfilePhotoClickUtil baseProfilePhotoClickUtil) {
        this.util = baseProfilePhotoClickUtil;
    }

    @Override
    public void onClick(View view) {
        if (this.util.canHandleClick(view)) {
            User user = BaseProfilePhotoClickUtil.getUser(view);
            if (user != null) {
                BaseProfilePhotoClickUtil$PhotoClickListener clickListener = BaseProfilePhotoClickUtil.getClickListener(view);
                if (clickListener != null) {
                    // The callback runs before navigation, so it sees the view and user first but
                    // has no way to stop the navigation.
                    clickListener.onPhotoClicked(view, user);
                }
                NavigationBus.navigate(UserUri.createFor(user.getId()));
                AnalyticsReporter.getInstance().trackPersonViewed(user.getId(), BaseProfilePhotoClickUtil.getAnalyticsSource(view));
                return;
            }
            // A missing tag or a non-User tag only logs a warning; nothing is navigated or
            // tracked.
            Ln.w("No user in view tag / no user photo. Ignoring press ...");
        }
    }
}
