/*
 * Holds the views of one movie row and fills them from a Movie, tagging the artwork so the shared
 * overlay-player click listener can find the movie.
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
import com.path.server.path.model2.Movie;

class ComposeMovieFragment$MovieAdapter$ViewHolder {

    MediaView artwork;
    TextView titleView;
    TextView sublineView;

    public ComposeMovieFragment$MovieAdapter$ViewHolder(View view) {
        artwork = (MediaView) view.findViewById(R.id.movie_artwork_wrapper);
        titleView = (TextView) view.findViewById(R.id.title);
        sublineView = (TextView) view.findViewById(R.id.subline);

        // Set once per inflated row; bind only changes the movie tag the listener reads.
        artwork.setOnClickListener(OverlayPlayer.playClickListener);
    }

    public void bind(Movie movie, ImageLoader imageLoader, Activity activity) {
        // The tag is replaced on each bind, so a reused row plays the movie it currently shows.
        ViewTagger.setTag(artwork, OverlayPlayer.mediaPlayTag, movie);
        artwork.bind(movie, imageLoader);
        titleView.setText(movie.getTitle());
        // With an empty first actor, the subline shows only the year string; otherwise it shows
        // the formatted starring text built from the actor and the year.
        sublineView.setText(!movie.getFirstActor().equals("") ? activity.getString(R.string.compose_movie_starring, new Object[] {
            movie.getFirstActor(), movie.getYearString()
        }) : movie.getYearString());
    }

    public void recycle() {
        artwork.recycle();
    }
}
