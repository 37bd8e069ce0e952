/*
 * A LinearLayout that reports system window insets to a FitsSystemWindowsHelper before default
 * inset handling. The helper is built in each constructor from that constructor's attributes and
 * style, with null and 0 when none are given. getFitsSystemWindowsHelper hands it out through the
 * provider interface.
 */
package com.path.base.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.path.base.views.helpers.FitsSystemWindowsHelper;
import com.path.base.views.helpers.FitsSystemWindowsHelper.FitsSystemWindowsProvider;

public class FitsSystemWindowsLinearLayout extends LinearLayout implements FitsSystemWindowsProvider{
    private FitsSystemWindowsHelper fitsSystemWindowsHelper;

    public FitsSystemWindowsLinearLayout(Context context) {
        super(context);
        fitsSystemWindowsHelper = FitsSystemWindowsHelper.create(this, null, 0);
    }

    public FitsSystemWindowsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        fitsSystemWindowsHelper = FitsSystemWindowsHelper.create(this, attrs, 0);
    }

    public FitsSystemWindowsLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fitsSystemWindowsHelper = FitsSystemWindowsHelper.create(this, attrs, defStyle);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // The helper is notified first, so it reads the insets before the base class can apply or
        // consume them; the base class result decides the return value.
        fitsSystemWindowsHelper.onSystemWindowInsets(insets);
        return super.fitSystemWindows(insets);
    }

    @Override
    public FitsSystemWindowsHelper getFitsSystemWindowsHelper() {
        return fitsSystemWindowsHelper;
    }
}
