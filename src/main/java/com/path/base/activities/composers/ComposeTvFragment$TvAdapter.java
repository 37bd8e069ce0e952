/*
 * Adapts a list of Tv items to list rows: getView inflates compose_tv_list_item only when no
 * recycled view is given, keeps a ViewHolder on it through ViewTagger, and binds the current item
 * on every call; when the list moves a row to its scrap heap, onMovedToScrapHeap has that row's
 * holder recycle its artwork.
 */
package com.path.base.activities.composers;

import com.path.base.R;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Filterable;

import com.path.base.util.ImageLoader;
import com.path.common.util.ViewTagger;
import com.path.server.path.model2.Tv;

import java.util.List;

public class ComposeTvFragment$TvAdapter extends ArrayAdapter<Tv> implements AbsListView.RecyclerListener, Filterable {
    Activity activity;
    ImageLoader imageLoader;
    public ComposeTvFragment$TvAdapter(Activity activity, ImageLoader imageLoader, List<Tv> tv) {
        // Resource id 0 is passed because getView inflates its own layout instead of using
        // ArrayAdapter's default row view.
        super(activity, 0, tv);
        this.activity = activity;
        this.imageLoader = imageLoader;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Tv tvItem = getItem(position);
        ComposeTvFragment$TvAdapter$ViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.compose_tv_list_item, parent, false);
            holder = new ComposeTvFragment$TvAdapter$ViewHolder(convertView);
            ViewTagger.setTag(convertView, holder);
        } else {
            holder = (ComposeTvFragment$TvAdapter$ViewHolder) ViewTagger.getTag(convertView);
        }
        holder.bind(tvItem, imageLoader, activity);
        return convertView;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // A view with no holder tag is skipped, so only rows built by getView are recycled.
        ComposeTvFragment$TvAdapter$ViewHolder holder = (ComposeTvFragment$TvAdapter$ViewHolder) ViewTagger.getTag(view);
        if (holder != null) holder.recycle();
    }
}
