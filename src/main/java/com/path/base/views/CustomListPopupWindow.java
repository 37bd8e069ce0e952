/*
 * A ListPopupWindow that asks for the input method on every show and offers one call to give its
 * list a flat white look.
 */
package com.path.base.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListPopupWindow;

public class CustomListPopupWindow extends ListPopupWindow {
    public CustomListPopupWindow(Context context) {
        super(context);
    }

    public CustomListPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomListPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void show() {
        // Set just before super.show() on every call, so the popup can sit alongside the soft
        // keyboard.
        setInputMethodMode(INPUT_METHOD_NEEDED);

        super.show();
    }

    /**
     * ListPopupWindow creates its list view only when shown, so this must run after show().
     */
    public void applyPlainStyle() {
        getListView().setDivider(null);
        getListView().setDividerHeight(0);
        getListView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        getListView().setCacheColorHint(Color.WHITE);
        getListView().setBackgroundColor(Color.WHITE);
    }
}
