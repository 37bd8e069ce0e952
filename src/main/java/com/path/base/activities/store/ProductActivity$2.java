/*
 * Keeps the header's scrolling background and the dot indicator in step with the image pager.
 */
package com.path.base.activities.store;

import android.support.v4.view.ViewPager;

import com.path.common.util.Ln;

class ProductActivity$2 implements ViewPager.OnPageChangeListener {
    final ProductActivity activity;
    final int pageCount;

    ProductActivity$2(final ProductActivity activity, final int pageCount) {
        this.activity = activity;
        this.pageCount = pageCount;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        Ln.d("scroll %s", positionOffset);
        // Maps pager progress to a background position that falls from 1.0: with 4 pages, halfway
        // into page 1 gives 1 - 1.5/4 = 0.625.
        this.activity.scrollingBackground.setScrollPosition(1.0f - (position + positionOffset) / this.pageCount);
    }

    @Override
    public void onPageSelected(final int position) {
        this.activity.dotPager.setSelectedDot(position);
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }
}
