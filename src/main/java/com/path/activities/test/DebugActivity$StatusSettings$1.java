/*
 * List adapter over every AmbientType value in declaration order, which both status dialogs use as
 * their choice list. Each row shows the enum constant's name.
 */
package com.path.activities.test;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.path.messagebase.extensions.presence.AmbientType;

class
DebugActivity$StatusSettings$1
extends BaseAdapter {
    final DebugActivity$StatusSettings owner;

    DebugActivity$StatusSettings$1(DebugActivity$StatusSettings owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // values() returns a fresh array on each call, but its order is fixed, so count and lookup
        // always agree.
        return AmbientType.values().length;
    }

    public AmbientType getAmbientType(int position) {
        return AmbientType.values()[position];
    }

    @Override
    public Object getItem(int position) {
        return this.getAmbientType(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the ordinal, which here equals the position because rows follow values()
        // order; for example, position 2 gives id 2.
        return this.getAmbientType(position).ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated from the platform simple_list_item_1 layout on every call, with
        // the section's activity as context.
        View row_layout = LayoutInflater.from(owner.activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView)row_layout.findViewById(android.R.id.text1)).setText(this.getAmbientType(position).name());
        return row_layout;
    }
}
