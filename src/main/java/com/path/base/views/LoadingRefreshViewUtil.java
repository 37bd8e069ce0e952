/*
 * Switches part of a screen between loading, error and loaded states. It finds a loading
 * indicator, a refresh control and a container by id under a parent view, and gives the refresh
 * control the click listener. setView, called directly or by the two-argument constructor, must
 * run before setViewMode has anything to change; views that are not found are skipped.
 */
package com.path.base.views;

import android.view.View;

import com.path.base.R;

public class LoadingRefreshViewUtil {

    public enum ViewMode {
        LOADING, ERROR, LOADED;
    }

    protected View loadingView;
    protected View refreshView;
    protected View containerView;
    private ViewMode viewMode;

    public LoadingRefreshViewUtil () {

    }

    public LoadingRefreshViewUtil(View parentView, View.OnClickListener onRefreshClickListener) {
        setView(parentView, onRefreshClickListener);
    }

    public void setView(View parentView, View.OnClickListener onRefreshClickListener) {
        // The old refresh view loses its listener before the fields are replaced, so it no longer
        // fires the callback.
        if (refreshView != null) refreshView.setOnClickListener(null);
        if (parentView != null) {
            loadingView = parentView.findViewById(R.id.loading);
            refreshView = parentView.findViewById(R.id.refresh);
            View container = parentView.findViewById(R.id.container);
            // Without a container id, the parent view itself acts as the container.
            containerView = container != null ? container : parentView;
            if (refreshView != null) refreshView.setOnClickListener(onRefreshClickListener);
        } else {
            loadingView = null;
            refreshView = null;
            containerView = null;
        }
    }

    /**
     * LOADING shows the loading view and the container, ERROR shows the refresh view and the
     * container, and LOADED hides all three. A null mode also leaves the container visible,
     * because it is not LOADED.
     */
    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
        if (loadingView != null) {
            loadingView.setVisibility(this.viewMode == ViewMode.LOADING ? View.VISIBLE : View.GONE);
        }
        if (refreshView != null) {
            refreshView.setVisibility(this.viewMode == ViewMode.ERROR ? View.VISIBLE : View.GONE);
        }
        if (containerView != null) {
            containerView.setVisibility(this.viewMode != ViewMode.LOADED ? View.VISIBLE : View.GONE);
        }
    }
}
