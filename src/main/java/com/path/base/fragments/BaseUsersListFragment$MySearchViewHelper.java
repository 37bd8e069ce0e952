/*
 * Runs the fragment's user search on top of TextViewSearchHelper, keeping results as a map from
 * section type to matching rows. Local matches come from filtering each section adapter except
 * SEARCH, and remote matches from the fragment's searchRemoteUsers go only under SEARCH.
 * mergeResults drops remote rows whose id already appears in a local section. displayResults then
 * pushes each section's rows into its adapter and updates that section's count label. The
 * constructor gives the base class the main-thread handler and the fragment's search views.
 */
package com.path.base.fragments;

import android.view.View;
import android.widget.TextView;

import com.path.base.BaseWebServiceClient;
import com.path.base.tasks.TextViewSearchHelper;
import com.path.base.util.ThreadUtil;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Maps;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class BaseUsersListFragment$MySearchViewHelper extends TextViewSearchHelper<Map<BaseUsersListFragment$SectionType, Collection<? extends MessageablesRowModel>>> {
    final BaseUsersListFragment fragment;

    public BaseUsersListFragment$MySearchViewHelper(BaseUsersListFragment fragment, View dummyFocus, TextView searchView, View searchHintIcon, View searchSpinner, View searchCancelButton) {
        super(ThreadUtil.getMainHandler(), dummyFocus, searchView, searchHintIcon, searchSpinner, searchCancelButton);
        this.fragment = fragment;
    }

    @Override
    protected Map<BaseUsersListFragment$SectionType, Collection<? extends MessageablesRowModel>> searchLocalItems(String query) {
        Map<BaseUsersListFragment$SectionType, Collection<? extends MessageablesRowModel>> result = Maps.newHashMap();
        // The SEARCH adapter holds remote results, so it is not filtered locally; every other
        // section adds its own filtered rows.
        for (Map.Entry<BaseUsersListFragment$SectionType, BaseUsersListAdapter> kv : this.fragment.sectionAdapters.entrySet()) {
            if (kv.getKey() != BaseUsersListFragment$SectionType.SEARCH) {
                result.put(kv.getKey(), kv.getValue().filter(query));
            }
        }
        return result;
    }

    @Override
    protected Map<BaseUsersListFragment$SectionType, Collection<? extends MessageablesRowModel>> searchRemoteItems(BaseWebServiceClient webServiceClient, String query) {
        Map<BaseUsersListFragment$SectionType, Collection<? extends MessageablesRowModel>> result = Maps.newHashMap();
        // A null query skips the remote call and returns an empty map.
        if (query != null) {
            result.put(BaseUsersListFragment$SectionType.SEARCH, this.fragment.searchRemoteUsers(webServiceClient, query));
        }
        return result;
    }

    @Override
    protected Map<BaseUsersListFragment$SectionType, Collection<? extends MessageablesRowModel>> mergeResults(Map<BaseUsersListFragment$SectionType, Collection<? extends MessageablesRowModel>> local, Map<BaseUsersListFragment$SectionType, Collection<? extends MessageablesRowModel>> remote) {
        // Collects every row id shown in a local section; if the same id appears in two sections,
        // the later row replaces the earlier one.
        Map<Long, MessageablesRowModel> localUsers = new LinkedHashMap<>();
        for (Map.Entry<BaseUsersListFragment$SectionType, Collection<? extends MessageablesRowModel>> localRowsEntry : local.entrySet()) {
            if (localRowsEntry.getKey() != BaseUsersListFragment$SectionType.SEARCH) {
                for (MessageablesRowModel row : localRowsEntry.getValue()) {
                    localUsers.put(row.getMessageablesRowId(), row);
                }
            }
        }
        Collection<? extends MessageablesRowModel> remoteResults = remote.get(BaseUsersListFragment$SectionType.SEARCH);
        List<MessageablesRowModel> results = Lists.newArrayList();
        // Keeps only remote users missing from the local sections, so a user already listed
        // locally under id 42 is not shown a second time under SEARCH.
        for (MessageablesRowModel user : remoteResults) {
            if (!localUsers.containsKey(user.getMessageablesRowId())) {
                results.add(user);
            }
        }
        // The local map is changed in place and returned as the merged result.
        local.put(BaseUsersListFragment$SectionType.SEARCH, results);
        return local;
    }

    @Override
    protected void onEmptyQuery() {
        // When the query is emptied, the section adapter releases its views and the list is
        // redrawn.
        this.fragment.sectionAdapter.releaseViews();
        this.fragment.sectionAdapter.notifyDataSetChanged();
    }

    /**
     * No action is taken on local results here; the list changes only through displayResults.
     */
    protected void onLocalResults(String query, Map<BaseUsersListFragment$SectionType, Collection<? extends MessageablesRowModel>> map) {
    }

    @Override
    protected void displayResults(String str, Map<BaseUsersListFragment$SectionType, Collection<? extends MessageablesRowModel>> map) {
        for (Map.Entry<BaseUsersListFragment$SectionType, BaseUsersListAdapter> kv : this.fragment.sectionAdapters.entrySet()) {
            BaseUsersListFragment$SectionType sectionType = kv.getKey();
            BaseUsersListAdapter adapter = kv.getValue();
            // Every section adapter gets the map's rows for its type, and null when the map has no
            // entry for that type.
            adapter.setItems(map.get(sectionType));
            // After setItems, the section header shows the adapter's new row count as text.
            this.fragment.sections.get(sectionType).setCount(Integer.toString(adapter.getCount()));
        }
        this.fragment.sectionAdapter.notifyDataSetChanged();
    }
}
