/*
 * ArrayAdapter of movies that inflates its own row layout and keeps a view holder in each row's
 * tag. Rows reuse their holder on recycle, and a holder's artwork is released when the list moves
 * its row to the scrap heap.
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
import com.path.server.path.model2.Movie;

import java.util.List;

public class ComposeMovieFragment$MovieAdapter extends ArrayAdapter<Movie>
    implements AbsListView.RecyclerListener, Filterable
{

    Activity activity;
    ImageLoader imageLoader;

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        Movie movie = getItem(position);
        ComposeMovieFragment$MovieAdapter$ViewHolder holder;
        // A new row gets a fresh holder stored in its tag; a recycled row reuses the holder it
        // already carries.
        if(view == null)
        {
            view = activity.getLayoutInflater().inflate(R.layout.compose_movie_list_item, parent, false);
            holder = new ComposeMovieFragment$MovieAdapter$ViewHolder(view);
            ViewTagger.setTag(view, holder);
        } else
        {
            holder = (ComposeMovieFragment$MovieAdapter$ViewHolder)ViewTagger.getTag(view);
        }
        holder.bind(movie, imageLoader, activity);
        return view;
    }

    @Override
    public void onMovedToScrapHeap(View view)
    {
        // Rows without a holder tag are skipped.
        ComposeMovieFragment$MovieAdapter$ViewHolder holder = (ComposeMovieFragment$MovieAdapter$ViewHolder)ViewTagger.getTag(view);
        if(holder != null)
            holder.recycle();
    }

    public ComposeMovieFragment$MovieAdapter(Activity activity, ImageLoader imageLoader, List<Movie> list)
    {
        // The resource id 0 is never inflated, because getView builds every row itself.
        super(activity, 0, list);
        this.activity = activity;
        this.imageLoader = imageLoader;
    }
}
