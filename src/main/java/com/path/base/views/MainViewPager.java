/*
 * A ViewPager whose swiping can be turned off, and which passes system window insets to a
 * FitsSystemWindowsHelper before the default handling. With paging off it neither intercepts nor
 * handles touches, so child views still get them. setCurrentItem is not overridden, so page
 * changes made in code still work.
 */
package com.path.base.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.path.base.views.helpers.FitsSystemWindowsHelper;

public class MainViewPager extends ViewPager {

    private boolean pagingEnabled = true;
    private FitsSystemWindowsHelper fitsSystemWindowsHelper;

    public MainViewPager(Context context) {
        super(context);
        fitsSystemWindowsHelper = FitsSystemWindowsHelper.create(this, null, 0);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        fitsSystemWindowsHelper = FitsSystemWindowsHelper.create(this, attrs, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false stops the pager from handling the touch, which blocks swipe paging.
        return pagingEnabled ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting leaves touch events to the children while paging is off.
        return pagingEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        fitsSystemWindowsHelper.onSystemWindowInsets(insets);
        return super.fitSystemWindows(insets);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public boolean isPagingEnabled() {
        return pagingEnabled;
    }
}
