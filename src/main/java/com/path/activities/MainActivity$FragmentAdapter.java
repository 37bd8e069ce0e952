/*
 * Builds the home pager's pages, one per class in fragmentClasses, with each fragment made by
 * BaseFragment.newInstance and the shared uri provider, its creation timed as a named section.
 */
package com.path.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.path.base.fragments.BaseFragment;
import com.path.base.util.performance.PerfAnalyzer;
import com.path.common.util.Ln;
import com.path.internaluri.InternalUriProvider;

import java.util.List;

class MainActivity$FragmentAdapter extends FragmentPagerAdapter {
    private final List<Class<? extends BaseFragment>> fragmentClasses;
    private final InternalUriProvider internalUriProvider;

    public MainActivity$FragmentAdapter(FragmentManager manager, List<Class<? extends BaseFragment>> fragmentClasses, InternalUriProvider internalUriProvider) {
        super(manager);
        this.fragmentClasses = fragmentClasses;
        // Every created fragment gets this same provider, which can be null.
        this.internalUriProvider = internalUriProvider;
    }

    @Override
    public Fragment getItem(int position) {
        Object result;
        try {
            PerfAnalyzer.beginSection("get main fragment " + position);
            // The position indexes fragmentClasses directly, so page n always holds the nth class.
            result = BaseFragment.newInstance(this.fragmentClasses.get(position), this.internalUriProvider);
        } catch (Exception e) {
            Ln.e(e, "Unable to instantiate fragment", new Object[0]);
            // Any creation failure, including an out-of-range position, is logged and null is
            // handed to the pager.
            result = null;
        } finally {
            // Runs on success and failure alike, so every begun section is closed.
            PerfAnalyzer.endSection();
        }

        return (Fragment)result;
    }

    @Override
    public int getCount() {
        // One page per listed class.
        return this.fragmentClasses.size();
    }
}
