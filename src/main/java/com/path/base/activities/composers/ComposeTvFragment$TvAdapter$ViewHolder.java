/*
 * Caches the artwork, title and subline views of one TV list row so the adapter can refill a
 * recycled row without looking them up again, and ties the artwork view to the overlay player.
 */
package com.path.base.activities.composers;

import com.path.base.R;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.path.base.util.ImageLoader;
import com.path.base.views.MediaView;
import com.path.base.views.helpers.OverlayPlayer;
import com.path.common.util.ViewTagger;
import com.path.server.path.model2.TvItem;

class ComposeTvFragment$TvAdapter$ViewHolder {
    MediaView artwork;
    TextView titleView, sublineView;
    public ComposeTvFragment$TvAdapter$ViewHolder(View root) {
        artwork = (MediaView) root.findViewById(R.id.tv_artwork_wrapper);
        titleView = (TextView) root.findViewById(R.id.title);
        sublineView = (TextView) root.findViewById(R.id.subline);

        // The listener is set once per inflated row; each bind only swaps the item stored under
        // OverlayPlayer.mediaPlayTag on the artwork view.
        artwork.setOnClickListener(OverlayPlayer.playClickListener);
    }

    public void bind(TvItem tvItem, ImageLoader imageLoader, Activity activity) {
        artwork.bind(tvItem, imageLoader);
        titleView.setText(tvItem.getItemTitle());
        sublineView.setText(tvItem.getSubTitle());

        ViewTagger.setTag(artwork, OverlayPlayer.mediaPlayTag, tvItem);
    }

    public void recycle() {
        artwork.recycle();
    }
}
