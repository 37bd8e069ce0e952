/*
 * Long-click handler that, when the subclass allows it and the tagged user has both a small and an
 * original photo URL, shows the photo dialog for that user, passing the pressed view.
 */
package com.path.base.views.listeners;

import android.view.View;

import com.path.base.activities.BaseActivity;
import com.path.base.activities.BasePhotoDialogFragment;
import com.path.base.util.BaseActivityHelper;
import com.path.common.util.Ln;
import com.path.server.path.model2.User;

class BaseProfilePhotoClickUtil$2 implements View.OnLongClickListener {
    final BaseProfilePhotoClickUtil util;

    BaseProfilePhotoClickUtil$2(BaseProfilePhotoClickUtil baseProfilePhotoClickUtil) {
        this.util = baseProfilePhotoClickUtil;
    }

    @Override
    public boolean onLongClick(View view) {
        boolean handled = false;
        if (this.util.canHandleLongClick(view)) {
            User user = BaseProfilePhotoClickUtil.getUser(view);
            if (user == null || user.getSmallUrl() == null || user.getOriginalUrl() == null) {
                Ln.w("No user in view tag / no user photo. Ignoring long press ...");
            } else {
                // Returning true consumes the long press; every rejected case returns false,
                // leaving the press unconsumed.
                handled = true;
                // The cast expects the activity found from the view's context to be a
                // BaseActivity.
                BasePhotoDialogFragment.show((BaseActivity) BaseActivityHelper.findActivity(view.getContext()), user, view);
            }
        }
        return handled;
    }
}
