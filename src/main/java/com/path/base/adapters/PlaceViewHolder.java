/*
 * Holds the title, description and icon views of a place row and fills them from a
 * FoursquarePlace. The fields are protected, so subclasses can reach them.
 */
package com.path.base.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.path.base.R;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.server.path.model2.FoursquarePlace;
import com.path.server.path.model2.Messageable;
import com.path.server.path.model2.Messageable$PictureSize;

public class PlaceViewHolder {
    protected final TextView nameView;
    protected final TextView addressView;
    protected final ImageView iconView;

    public PlaceViewHolder(View view) {
        nameView = (TextView) view.findViewById(R.id.place_title);
        addressView = (TextView) view.findViewById(R.id.place_description);
        iconView = (ImageView) view.findViewById(R.id.place_icon);
    }

    public void bind(HttpCachedImageLoader imageLoader, FoursquarePlace place) {
        // Loads the medium size photo with the default place marker as placeholder, then sets the
        // name and puts the address into the description view.
        imageLoader.loadImage(iconView, place.getPhotoUrl(Messageable$PictureSize.MEDIUM), R.drawable.place_marker_default_big);
        nameView.setText(place.getName());
        addressView.setText(place.getAddress());
    }
}
