/*
 * Supplies the compose pager with one fragment per class in the given list, creating each by
 * reflection and attaching any argument bundle registered for that class. After the pager has
 * added a fragment, the adapter finds it again through the fragment manager using the pager's
 * position tag. It then forwards search-state queries, search toggling and moment-data updates to
 * that fragment when it implements ComposeMediaActivity$ComposeMediaSearchable. Each forwarding
 * method catches any Throwable, logs it with the position, and then does nothing or returns false.
 */
package com.path.base.activities.composers;

import com.path.base.R;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import com.path.base.fragments.BaseFragment;
import com.path.common.util.Ln;
import com.path.common.util.guava.Maps;

import java.util.List;
import java.util.Map;

class ComposeMediaActivity$FragmentAdapter extends FragmentPagerAdapter
{

    /**
     * Order of this list fixes both page positions and the index used for tag lookups.
     */
    private final List<Class<? extends BaseFragment>> fragmentClasses;
    /**
     * Keyed by fragment class; a class with no entry gets null arguments in getItem.
     */
    private Map<Class<? extends BaseFragment>, Bundle> fragmentArguments;
    /**
     * The same manager passed to the superclass, so tag lookups search the fragments the pager
     * added.
     */
    private final FragmentManager fragmentManager;

    private Fragment getFragmentAt(int i)
    {
        // Returns null for a position whose fragment has not been created yet; the callers'
        // instanceof checks then fail and they fall through.
        return fragmentManager.findFragmentByTag(makeFragmentTag(i));
    }

    private boolean isSearchActiveAt(int i)
    {
        try
        {
            Fragment fragment = getFragmentAt(i);
            if((fragment instanceof ComposeMediaActivity$ComposeMediaSearchable) && ((ComposeMediaActivity$ComposeMediaSearchable)fragment).isSearchActive())
                return true;
        }
        catch(Throwable throwable)
        {
            Ln.e(throwable, "Unable to determine search state for fragment index %d", new Object[] {
                Integer.valueOf(i)
            });
        }
        return false;
    }

    // Tag that the pager assigns to the fragment at the given position
    private String makeFragmentTag(int i)
    {
        // Matches the pager's own tag only while the pager's id is R.id.view_pager and item ids
        // equal positions. Example: position 2 gives "android:switcher:<id>:2".
        return (new StringBuilder()).append("android:switcher:").append(R.id.view_pager).append(":").append(i).toString();
    }

    /**
     * Passes true to setSearchOpen; toggleSearch calls this when the fragment reports that search
     * is not active.
     */
    public void closeSearch(int i)
    {
        try
        {
            Fragment fragment = getFragmentAt(i);
            if(fragment instanceof ComposeMediaActivity$ComposeMediaSearchable)
                ((ComposeMediaActivity$ComposeMediaSearchable)fragment).setSearchOpen(true);
        }
        catch(Throwable throwable)
        {
            Ln.e(throwable, "Unable to open search for fragment index %d", new Object[] {
                Integer.valueOf(i)
            });
        }
    }

    @Override
    public int getCount()
    {
        return fragmentClasses.size();
    }

    @Override
    public Fragment getItem(int i)
    {
        Fragment fragment;
        try
        {
            fragment = fragmentClasses.get(i).newInstance();
            fragment.setArguments(fragmentArguments.get(fragmentClasses.get(i)));
        }
        catch(Exception exception)
        {
            Ln.e(exception, "Unable to instantiate fragment", new Object[0]);
            return null;
        }
        return fragment;
    }

    /**
     * Passes false to setSearchOpen; the syncer calls this on every page selection, and
     * toggleSearch calls it when search is active.
     */
    public void openSearch(int i)
    {
        try
        {
            Fragment fragment = getFragmentAt(i);
            if(fragment instanceof ComposeMediaActivity$ComposeMediaSearchable)
                ((ComposeMediaActivity$ComposeMediaSearchable)fragment).setSearchOpen(false);
        }
        catch(Throwable throwable)
        {
            Ln.e(throwable, "Unable to open search for fragment index %d", new Object[] {
                Integer.valueOf(i)
            });
        }
    }

    /**
     * Must run before the pager instantiates that class, because getItem reads the map only at
     * creation; a second call for the same class replaces the bundle.
     */
    final void putFragmentArguments(Class<? extends BaseFragment> fragmentClass, Bundle bundle)
    {
        fragmentArguments.put(fragmentClass, bundle);
    }

    /**
     * Reads the current state, then calls openSearch when it is active and closeSearch otherwise.
     */
    public void toggleSearch(int i)
    {
        if(isSearchActiveAt(i))
            openSearch(i);
        else
            closeSearch(i);
    }

    /**
     * Returns false when no fragment exists at the position (including -1 from a failed indexOf),
     * when it is not searchable, or when the call throws.
     */
    public boolean updateMomentData(int i, MomentDataStub momentDataStub, Object payload)
    {
        boolean updated;
        Fragment fragment;
        updated = false;
        try
        {
            fragment = getFragmentAt(i);
            if((fragment instanceof ComposeMediaActivity$ComposeMediaSearchable))
                updated = ((ComposeMediaActivity$ComposeMediaSearchable)fragment).updateMomentData(momentDataStub, payload);
        }
        catch(Throwable throwable)
        {
            Ln.e(throwable, "Unable to update moment data for fragment index %d", new Object[] {
                Integer.valueOf(i)
            });
        }
        return updated;
    }

    public ComposeMediaActivity$FragmentAdapter(FragmentManager manager, List<Class<? extends BaseFragment>> classes)
    {
        super(manager);
        fragmentArguments = Maps.newHashMap();
        fragmentClasses = classes;
        fragmentManager = manager;
    }
}
