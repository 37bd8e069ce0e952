/*
 * List adapter for Foursquare places. Each row is inflated once from the layout passed in,
 * place_list_item by default, and its PlaceViewHolder is kept as a view tag. Every getView call
 * hands the injected image loader and the item to the holder's bind. Subclasses can override
 * createViewHolder to bind other views with the same row recycling.
 */
package com.path.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.path.base.App;
import com.path.base.R;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.common.util.ViewTagger;
import com.path.server.path.model2.FoursquarePlace;

import javax.inject.Inject;

public class PlaceAdapter extends ArrayAdapter<FoursquarePlace> {
    @Inject HttpCachedImageLoader imageLoader;
    private int layoutResId;

    public PlaceAdapter(Context context) {
        this(context, R.layout.place_list_item);
    }

    public PlaceAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        // Kept because getView inflates with it directly rather than through ArrayAdapter's own
        // view creation.
        this.layoutResId = layoutResId;
        App.inject(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlaceViewHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
            holder = createViewHolder(convertView);
            ViewTagger.setTag(convertView, holder);
        }
        else {
            holder = (PlaceViewHolder) ViewTagger.getTag(convertView);
        }

        FoursquarePlace place = getItem(position);
        holder.bind(imageLoader, place);
        return convertView;
    }

    protected PlaceViewHolder createViewHolder(View convertView) {
        return new PlaceViewHolder(convertView);
    }
}
