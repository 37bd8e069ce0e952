/*
 * Turns list item clicks into row callbacks on the owning fragment, skipping header rows and any
 * item that is not a messageable row.
 */
package com.path.base.fragments;

import android.view.View;
import android.widget.AdapterView;

class BaseUsersListFragment$2 implements AdapterView.OnItemClickListener {
    final BaseUsersListFragment fragment;

    BaseUsersListFragment$2(BaseUsersListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position counts header views such as the search header, so subtracting them gives the
        // adapter index; with one header, position 3 maps to index 2, and a click on the header
        // gives -1, which the range check rejects.
        int index = position - fragment.listView.getHeaderViewsCount();
        if (index >= 0 && index < fragment.sectionAdapter.getCount() && (fragment.sectionAdapter.getItem(index) instanceof MessageablesRowModel)) {
            MessageablesRowModel item = (MessageablesRowModel) fragment.sectionAdapter.getItem(index);
            fragment.onRowClicked(item);
        }
    }
}
