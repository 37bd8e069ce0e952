/*
 * Keeps the `TabLayout` and the `ViewPager` in step. A tab change moves the pager, and a page
 * selection moves the tabs; each records the index being left in `previousIndex` and sets
 * `scrollPending`. When the pager goes idle with a pending change, the old page's fragment is
 * marked hidden and the new one visible, and the options menu is rebuilt. Making a fragment
 * current also reports the tab to analytics, may schedule the tutorial card and passes the
 * activity's `launchUri` to the fragment. The syncer shares `pendingEntryPoint`,
 * `entryPointRunnable` and `launchUri` with `MainActivity`.
 */
package com.path.activities;

import android.support.v4.view.ViewPager;

import com.path.base.activities.HomeActivityFragment;
import com.path.base.fragments.BaseFragment;
import com.path.base.util.ThreadUtil;
import com.path.base.util.performance.PerfAnalyzer;
import com.path.base.views.TabLayout;
import com.path.fragments.ConversationListFragment;
import com.path.fragments.PeopleListFragment;
import com.path.fragments.StatusListFragment;
import com.path.fragments.nux.PaperboyNuxTutorialCardFragment$EntryPoint;
import com.path.fragments.settings.SettingsFragment;

class MainActivity$TabSyncer implements ViewPager.OnPageChangeListener, TabLayout.OnTabChangedListener {
    final MainActivity activity;
    /**
     * Both indexes start at -1 so that the first real index always counts as a change.
     */
    int tabIndex = -1;
    int pageIndex = -1;
    int previousIndex;
    /**
     * Set by either sync path and cleared only once the pager reports idle.
     */
    boolean scrollPending = false;

    MainActivity$TabSyncer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(int index, boolean initial) {
        // A card queued for the old tab is cancelled and forgotten before the switch; any
        // exception while switching is swallowed.
        try {
            ThreadUtil.getMainHandler().removeCallbacks(this.activity.entryPointRunnable);
            this.activity.pendingEntryPoint = null;
            this.tabIndex = index;
            this.syncSelectedTab(initial);
        } catch (Exception e) {
            // failures while switching tabs are ignored
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Passes scroll progress straight to the tab layout.
        this.activity.tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        this.pageIndex = position;
        this.syncPagerToTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The work waits until the scroll ends. The old fragment is hidden before the new one is
        // shown, so at most one is marked visible at the end.
        if(state == ViewPager.SCROLL_STATE_IDLE && this.scrollPending) {
            this.syncFragment(this.previousIndex, false);
            this.syncFragment(this.pageIndex, true);
            this.activity.invalidateOptionsMenu();
            this.scrollPending = false;
        }

    }

    private void syncPagerToTabs() {
        // This equality check ends the feedback loop between the two listeners. Example: on page
        // 0, tab 2 is tapped; `onTabChanged` sets `tabIndex` to 2, and `syncSelectedTab` sets
        // `previousIndex` to 0, `pageIndex` to 2 and moves the pager. The resulting
        // `onPageSelected(2)` finds 2 equal to 2 and does nothing.
        if(this.tabIndex != this.pageIndex) {
            this.scrollPending = true;
            this.previousIndex = this.tabIndex;
            this.tabIndex = this.pageIndex;
            this.activity.tabLayout.setCurrentTab(this.tabIndex, false);
        }

    }

    final void syncFragment(int position, boolean isCurrentItem) {
        BaseFragment fragment = (BaseFragment)this.activity.findFragmentAt(position);
        if(fragment instanceof HomeActivityFragment) {
            ((HomeActivityFragment)fragment).setVisibleToUser(isCurrentItem);
        }

        if(isCurrentItem) {
            // Only page 0 keeps the running performance measurement; showing any other page
            // cancels it.
            if(position > 0) {
                PerfAnalyzer.cancel();
            }

            Class fragmentClass = fragment.getClass();
            // `isAssignableFrom` is true when the fragment's runtime class is the named class or
            // one of its supertypes.
            if(fragmentClass.isAssignableFrom(ConversationListFragment.class)) {
                // The messages tab requeues the tutorial card with a 500 ms delay, which replaces
                // any earlier post.
                this.activity.scheduleEntryPoint(PaperboyNuxTutorialCardFragment$EntryPoint.MAIN, 500L);
                this.activity.trackTabView("messages");
            } else if(fragmentClass.isAssignableFrom(StatusListFragment.class)) {
                this.activity.trackTabView("status");
            } else if(fragmentClass.isAssignableFrom(PeopleListFragment.class)) {
                this.activity.trackTabView("people");
            } else if(fragmentClass.isAssignableFrom(SettingsFragment.class)) {
                this.activity.trackTabView("me");
            }

            // The launch URI is offered to the fragment only when no card is pending, and it is
            // kept until a fragment reports that it handled the URI. While a card is pending, the
            // URI is dropped.
            if(this.activity.pendingEntryPoint == null && this.activity.launchUri != null) {
                if(fragment.onInternalUriEvent(this.activity.launchUri)) {
                    this.activity.launchUri = null;
                }
            } else if(this.activity.pendingEntryPoint != null) {
                this.activity.launchUri = null;
            }
        }

    }

    private void syncSelectedTab(boolean initial) {
        // This mirrors `syncPagerToTabs` with the roles swapped. When the indexes already agree on
        // the first change, the home fragment is told it was selected instead.
        if(this.tabIndex != this.pageIndex) {
            this.scrollPending = true;
            this.previousIndex = this.pageIndex;
            this.pageIndex = this.tabIndex;
            this.activity.viewPager.setCurrentItem(this.pageIndex);
        } else if(initial) {
            this.activity.notifyHomeFragment(this.tabIndex);
        }

    }
}
