/*
 * Injectable singleton profile-photo click helper whose click and long-click checks both return
 * false for every view, reporting that it handles neither.
 */
package com.path.views.listeners;

import android.view.View;

import com.path.base.views.listeners.BaseProfilePhotoClickUtil;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PaperboyProfilePhotoClickUtil extends BaseProfilePhotoClickUtil {

    @Inject
    public PaperboyProfilePhotoClickUtil() {
    }

    @Override
    protected boolean canHandleClick(View view) {
        // no-op for paperboy
        return false;
    }

    @Override
    protected boolean canHandleLongClick(View view) {
        // no-op for paperboy
        return false;
    }
}
