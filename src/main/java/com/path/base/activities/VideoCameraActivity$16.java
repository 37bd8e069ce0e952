/*
 * Routes touches on the whole content view to the stickers overlay. It reads the content view's
 * current hit rectangle and installs a RawCoordinatesTouchDelegate for that area, with false as
 * the last argument.
 */
package com.path.base.activities;

import android.graphics.Rect;

import com.path.base.views.RawCoordinatesTouchDelegate;

class VideoCameraActivity$16 implements Runnable {
    final VideoCameraActivity activity;

    VideoCameraActivity$16(VideoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Rect hitRect = new Rect();
        this.activity.contentView.getHitRect(hitRect);
        this.activity.contentView.setTouchDelegate(new RawCoordinatesTouchDelegate(hitRect, this.activity.stickersOverlay, false));
    }
}
