/*
 * ArrayAdapter of StatusItem entries whose getView fills a status_list_item row. It sets the
 * contact's name and the presence title as text, loads the small photo through the shared
 * HttpCachedImageLoader and sets up the presence icon. The active flag is passed to every icon on
 * each bind. setActive redraws the list only when the flag actually changes. Each icon also gets
 * click info tied to its presence and contact.
 */
package com.path.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.path.R;
import com.path.base.App;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.fragments.status.AmbientCardFragment;
import com.path.server.path.model2.AmbientPresence;
import com.path.server.path.model2.Messageable;
import com.path.server.path.model2.Messageable$PictureSize;
import com.path.util.AmbientPresenceUtil;
import com.path.views.AmbientPresenceIcon;

/**
 * Rows of the status tab: a contact's photo, name and current presence. While inactive the
 * presence icons are drawn without their animated ring.
 */
public class StatusAdapter extends ArrayAdapter<StatusAdapter.StatusItem> {
    private final LayoutInflater inflater;
    private final HttpCachedImageLoader imageLoader;
    private boolean active = true;

    public StatusAdapter(ListView listView) {
        // Resource id 0 is passed because getView inflates rows itself; the list view only
        // supplies the context.
        super(listView.getContext(), 0);
        inflater = LayoutInflater.from(listView.getContext());
        // The loader is looked up through App rather than injected, once per adapter.
        imageLoader = App.getInstance(HttpCachedImageLoader.class);
    }

    public void setActive(boolean active) {
        // A call with the current value skips notifyDataSetChanged, so it causes no redraw.
        if (this.active != active) {
            this.active = active;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still shows the previous contact, so every view below is set on each call
        // to overwrite those values.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.status_list_item, parent, false);
        StatusItem item = getItem(position);
        ((TextView) row.findViewById(R.id.status_name)).setText(item.messageable.getFullName());
        ((TextView) row.findViewById(R.id.status_text)).setText(item.presence.getTitle());
        // people_friend_default is passed to the loader as the fallback drawable for this avatar.
        imageLoader.displayImage((ImageView) row.findViewById(R.id.status_avatar), item.messageable.getPhotoUrl(Messageable$PictureSize.SMALL), R.drawable.people_friend_default);
        AmbientPresenceIcon icon = (AmbientPresenceIcon) row.findViewById(R.id.presence_icon);
        // The active flag is read here at bind time, so a change reaches visible rows only through
        // the redraw that setActive triggers.
        icon.setAmbientPresence(AmbientPresenceUtil.PresenceLocation.LIST, item.presence, active);
        // a tap on the icon opens the card of this contact's presence
        AmbientPresenceUtil.setClickInfo(icon, item.presence, AmbientCardFragment.Origin.LIST, item.messageable);
        return row;
    }

    /**
     * One contact with the presence shown for them.
     */
    public static class StatusItem {
        final AmbientPresence presence;
        final Messageable messageable;

        /**
         * getView and getJabberId dereference both members without checks, so a bound item needs a
         * non-null presence and a non-null messageable.
         */
        public StatusItem(AmbientPresence presence, Messageable messageable) {
            this.presence = presence;
            this.messageable = messageable;
        }

        public String getJabberId() {
            return messageable.getJabberId();
        }

        public AmbientPresence getPresence() {
            return presence;
        }

        public Messageable getMessageable() {
            return messageable;
        }
    }
}
