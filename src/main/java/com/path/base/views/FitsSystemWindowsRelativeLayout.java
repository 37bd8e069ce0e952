/*
 * A RelativeLayout that hands system window insets to a FitsSystemWindowsHelper, then falls
 * through to normal RelativeLayout inset handling. The helper field is final and is set once in
 * each constructor from the given attributes and style. Through FitsSystemWindowsProvider, callers
 * can fetch the helper.
 */
package com.path.base.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.path.base.views.helpers.FitsSystemWindowsHelper;
import com.path.base.views.helpers.FitsSystemWindowsHelper.FitsSystemWindowsProvider;

public class FitsSystemWindowsRelativeLayout extends RelativeLayout implements FitsSystemWindowsProvider{
    private final FitsSystemWindowsHelper fitsSystemWindowsHelper;

    public FitsSystemWindowsRelativeLayout(Context context) {
        super(context);
        fitsSystemWindowsHelper = FitsSystemWindowsHelper.create(this, null, 0);
    }

    public FitsSystemWindowsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        fitsSystemWindowsHelper = FitsSystemWindowsHelper.create(this, attrs, 0);
    }

    public FitsSystemWindowsRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fitsSystemWindowsHelper = FitsSystemWindowsHelper.create(this, attrs, defStyle);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // The insets reach the helper before super.fitSystemWindows runs, and the return value is
        // whatever the framework reports.
        fitsSystemWindowsHelper.onSystemWindowInsets(insets);
        return super.fitSystemWindows(insets);
    }

    @Override
    public FitsSystemWindowsHelper getFitsSystemWindowsHelper() {
        return fitsSystemWindowsHelper;
    }

}
