/*
 * Keeps the activity's tab strip and view pager on the same position in both directions. Each
 * listener callback records the position its widget reports. The matching sync method copies it to
 * the other widget only when the two stored positions differ. The change event the other widget
 * fires back then finds them equal and stops.
 */
package com.path.base.activities.composers;

import android.support.v4.view.ViewPager;

import com.path.base.views.TabLayout;

class ComposeMediaActivity$TabSyncer
    implements ViewPager.OnPageChangeListener, TabLayout.OnTabChangedListener
{

    final ComposeMediaActivity activity;
    /**
     * Last position taken from the pager; -1 until the first page event.
     */
    int pagePosition;
    /**
     * Last position taken from the tab strip; -1 until the first tab event.
     */
    int tabPosition;

    private void syncPageWithTab()
    {
        if(tabPosition != pagePosition)
        {
            pagePosition = tabPosition;
            activity.viewPager.setCurrentItem(pagePosition);
        }
    }

    private void syncTabWithPage()
    {
        if(tabPosition != pagePosition)
        {
            tabPosition = pagePosition;
            activity.tabLayout.setCurrentTab(tabPosition, false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Forwards scroll progress so the tab strip can follow the swipe.
        activity.tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int i)
    {
        pagePosition = i;
        // Runs on every selection, whether it came from a swipe or from a tab change.
        activity.fragmentAdapter.openSearch(i);
        syncTabWithPage();
    }

    @Override
    public void onTabChanged(int i, boolean flag)
    {
        try
        {
            tabPosition = i;
            syncPageWithTab();
            return;
        }
        // failures while switching pages are ignored
        catch(Exception exception) { }
    }

    /**
     * Both positions start at -1, so the first real position reported by either side differs and
     * is synced.
     */
    ComposeMediaActivity$TabSyncer(ComposeMediaActivity owner)
    {
        activity = owner;
        tabPosition = -1;
        pagePosition = -1;
    }

}
