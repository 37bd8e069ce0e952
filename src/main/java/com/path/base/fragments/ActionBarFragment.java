/*
 * Base fragment that inflates a layout chosen by the subclass, shares the hosting activity's
 * action bar helper and builds an options menu with a "next" item and a refresh item. Subclasses
 * supply the layout, the next item's title, the screen name and the action run when next is
 * tapped. The helper is cached in onAttach and fetched again lazily if it is still null.
 * initActionBar runs during onCreate, before the options menu is enabled.
 */
package com.path.base.fragments;

import com.path.base.R;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.path.base.util.MenuUtils;
import com.path.base.views.helpers.BaseActionBarHelper;

public abstract class ActionBarFragment extends BaseFragment {

    public BaseActionBarHelper actionBarHelper;
    private boolean menuItemVisible = true;
    private boolean refreshing = false;
    private Animation refreshAnimation;

    protected abstract int getLayoutResource();
    protected abstract String getMenuItemTitle();
    protected abstract String getName();
    protected abstract void onNextSelected();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        actionBarHelper = getBaseActivity().getActionBarHelper();
    }

    /**
     * Fills the cached helper from the activity when needed. The cast to T is unchecked, so the
     * caller's expected subtype must match what the activity returns. setTitle and
     * onCreateOptionsMenu use the result directly, so they need the activity to supply a helper.
     */
    protected <T extends BaseActionBarHelper> T getActionBarHelper() {
        if(actionBarHelper == null) {
            actionBarHelper = getBaseActivity().getActionBarHelper();
        }

        if(actionBarHelper == null)
            return null;

        return (T) actionBarHelper;
    }

    public void updateTitle() {
        setTitle(getName());
    }

    protected void initActionBar(Bundle savedInstanceState){

    }

    protected void setTitle(String title) {
        getActionBarHelper().setTitle(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        addMenuItems(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
        getActionBarHelper().onOptionsMenuCreated();
    }

    protected void addMenuItems(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_menu, menu);
        MenuItem next = menu.findItem(R.id.next);
        String title = getMenuItemTitle();
        next.setTitle(title);
        // A null title hides the next item whatever menuItemVisible says.
        next.setVisible(title == null ? false : menuItemVisible);

        // The rotation animation is loaded at most once, and only while refreshing. It is set to
        // repeat indefinitely, and later menu rebuilds reuse it.
        if(isRefreshing() && refreshAnimation == null) {
            refreshAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_rotate);
            refreshAnimation.setRepeatCount(Animation.INFINITE);
        }
        MenuUtils.updateRefreshItem(menu, refreshAnimation, isRefreshing());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than next go to the activity's helper, whose return value reports whether
        // the item was handled.
        if(item.getItemId() == R.id.next) {
            onNextSelected();
            return true;
        }
        else
            return getBaseActivity().getHelper().onOptionsItemSelected(item);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * The fragment may be detached, in which case getActivity() returns null and nothing is
     * invalidated.
     */
    public void invalidateOptionsMenu() {
        if(getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }
}
