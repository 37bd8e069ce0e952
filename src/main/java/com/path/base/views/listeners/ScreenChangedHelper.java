package com.path.base.views.listeners;

import android.view.View;

import com.path.base.util.BaseViewUtils;
import com.path.base.views.helpers.FitsSystemWindowsHelper;

public class ScreenChangedHelper {
    ScreenChangedListener listener;
    int orientation;
    boolean keyboardVisible;
    View view;

    public ScreenChangedHelper(View viewToListenTo) {
        this.orientation = BaseViewUtils.getScreenOrientation();
        // Starts true, so the first layout pass with the keyboard closed reports a change
        this.keyboardVisible = true;
        this.view = viewToListenTo;
    }

    // A root view more than 100dp taller than the view is taken as an open soft keyboard
    final boolean isKeyboardVisible() {
        // Under that gap, the answer is whether the bottom inset is that tall (or the sticker keyboard shows)
        return this.view.getRootView().getHeight() - this.view.getHeight() > BaseViewUtils.dipToPx(this.view.getContext(), 100.0F) ? true : FitsSystemWindowsHelper.hasBottomNav(this.view.getContext());
    }

    public void setListener(ScreenChangedListener listener) {
        this.listener = listener;
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(new ScreenChangedHelper$1(this));
    }

    public void clearListener() {
        // The observer removes itself on its next layout pass
        this.listener = null;
    }

    public void onDestroy() {
        this.view = null;
        this.listener = null;
    }
}
