/*
 * Connects the generic text-search helper to the fragment's adapter. By default, local search runs
 * adapter.search, remote search yields null, merging keeps only the local list, and shown results
 * replace the adapter's items. Each Object-typed override casts its arguments to row lists and
 * delegates to a typed protected hook, which subclasses can override for remote lookup, merging or
 * reacting to local results. An empty query empties the adapter through clearData.
 */
package com.path.base.fragments;

import android.view.View;
import android.widget.TextView;

import com.path.base.BaseWebServiceClient;
import com.path.base.tasks.TextViewSearchHelper;
import com.path.base.util.ThreadUtil;

import java.util.List;

class BaseAlphabeticalUsersListFragment$MySearchViewHelper extends TextViewSearchHelper {
    final BaseAlphabeticalUsersListFragment fragment;

    @Override
    protected Object searchLocalItems(String keywords) {
        return getLocalResults(keywords);
    }

    protected void onLocalResults(String keywords, Object localItems) {
        // Unchecked cast; localItems must be the list produced by searchLocalItems. The
        // onResultsReady hook does nothing by default, so results only reach the screen through
        // displayResults.
        List<? extends MessageablesRowModel> results = (List<? extends MessageablesRowModel>) localItems;
        onResultsReady(keywords, results);
    }

    @Override
    protected Object searchRemoteItems(BaseWebServiceClient client, String keywords) {
        return getRemoteResults(client, keywords);
    }

    @Override
    protected void displayResults(String keywords, Object mergedItems) {
        List<? extends MessageablesRowModel> results = (List<? extends MessageablesRowModel>) mergedItems;
        showResults(keywords, results);
    }

    @Override
    protected Object mergeResults(Object alreadyFoundResults, Object newResults) {
        // Both casts assume the helper passes back lists from the local and remote search methods.
        List<? extends MessageablesRowModel> localResults = (List<? extends MessageablesRowModel>) alreadyFoundResults;
        List<? extends MessageablesRowModel> remoteResults = (List<? extends MessageablesRowModel>) newResults;
        return mergeResults(localResults, remoteResults);
    }

    public BaseAlphabeticalUsersListFragment$MySearchViewHelper(BaseAlphabeticalUsersListFragment fragment, View dummyFocusView, TextView searchFieldView, View iconContainer, View spinnerContainer, View cancelSearchView) {
        // The main-thread handler from ThreadUtil goes to the base helper along with the focus,
        // field, icon, spinner and cancel views.
        super(ThreadUtil.getMainHandler(), dummyFocusView, searchFieldView, iconContainer, spinnerContainer, cancelSearchView);
        this.fragment = fragment;
    }

    protected List<? extends MessageablesRowModel> getLocalResults(String keywords) {
        // Reads the fragment's adapter field directly, so the adapter must be created before a
        // search runs.
        return fragment.adapter.search(keywords);
    }

    protected List<? extends MessageablesRowModel> getRemoteResults(BaseWebServiceClient client, String keywords) {
        // By default there is no remote lookup; subclasses override this to query the client.
        return null;
    }

    protected List<? extends MessageablesRowModel> mergeResults(List<? extends MessageablesRowModel> localResults, List<? extends MessageablesRowModel> remoteResults) {
        // Remote results are ignored by default, so showResults receives exactly the local list.
        return localResults;
    }

    @Override
    protected void onEmptyQuery() {
        // An empty query empties the list instead of restoring all users.
        fragment.adapter.clearData();
    }

    protected void onResultsReady(String keywords, List<? extends MessageablesRowModel> localResults) {
        // no op
    }

    protected void showResults(String keywords, List<? extends MessageablesRowModel> localResults) {
        // Replaces the adapter's whole item set with the merged results.
        fragment.adapter.setItems(localResults);
    }
}
