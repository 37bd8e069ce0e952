/*
 * Shows NuxInvitePerson items as rows, reusing each row's NuxPersonHolder through its view tag.
 */
package com.path.base.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.path.base.R;
import com.path.base.views.holders.NuxPersonHolder;
import com.path.common.util.ViewTagger;

public class NuxPeopleAdapter extends ArrayAdapter<NuxPeopleAdapter$NuxInvitePerson>{

    private final LayoutInflater inflater;

    public NuxPeopleAdapter(LayoutInflater inflater) {
        // The -1 layout id is never used because getView inflates rows itself.
        super(inflater.getContext().getApplicationContext(), -1);
        this.inflater = inflater;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NuxPersonHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.nux_friend_finder_item, parent, false);
            holder = new NuxPersonHolder(convertView);
            // The listener is set only when a row is first inflated, so a recycled row keeps the
            // listener it was built with.
            if(getHolderClickListener() != null){
                holder.setClickListener(getHolderClickListener());
            }
            ViewTagger.setTag(convertView, holder);
        } else {
            holder = ViewTagger.getTag(convertView);
        }
        final NuxPeopleAdapter$NuxInvitePerson person = getItem(position);
        holder.bind(person.p, person.state);

        // Refreshed on every bind because recycled rows move between positions.
        holder.setPosition(position);
        return convertView;
    }

    public View.OnClickListener getHolderClickListener(){
        // Returning null leaves rows without a click listener unless a subclass overrides this.
        return null;
    }
}
