/*
 * Movie search page that queries a local movie model and a remote controller. Merging prefers
 * local results over server results. A chosen Movie becomes the moment's content. Saved selections
 * are reloaded by id through the model.
 */
package com.path.base.activities.composers;

import com.path.base.R;
import android.widget.ListAdapter;

import com.path.base.controllers.MovieController;
import com.path.model.MovieModel;
import com.path.server.path.model2.Movie;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ComposeMovieFragment extends BaseSearchAndComposeFragment<Movie> {

    @Inject
    MovieModel movieModel;

    @Inject
    MovieController movieController;

    @Override
    protected List<Movie> searchLocal(String query) {
        return movieModel.findMovies(query);
    }

    @Override
    protected List<Movie> searchRemote(String query) {
        return movieController.searchMovies(query);
    }

    @Override
    protected ListAdapter createAdapter(List<Movie> movies) {
        // A null result list becomes an empty list, so the adapter always has a backing list.
        if (movies == null) {
            movies = new ArrayList<Movie>(0);
        }
        return new ComposeMovieFragment$MovieAdapter(getActivity(), imageLoader, movies);
    }

    @Override
    protected List<Movie> mergeResults(List<Movie> local, List<Movie> server) {
        List<Movie> result = null;
        if (local != null && local.size() > 0) {
            result = local;
        } else if (server == null) {
            result = Collections.emptyList();
        } else {
            result = server;
        }
        return result;
    }

    protected List<Movie> processResults(List<Movie> movies) {
        return movieModel.processMovies(movies);
    }

    @Override
    protected List<Movie> loadItems(List<String> itemIds) {
        // Ids come from getItemId, which uses the movie's own id.
        return movieModel.getByIds(itemIds);
    }

    @Override
    protected String getItemId(Movie movie) {
        return movie.getId();
    }

    @Override
    int getSearchHintResId() {
        return R.string.what_are_you_watching;
    }

    @Override
    public boolean updateMomentData(MomentDataStub momentDataStub, Object payload) {
        boolean result = false;
        if (payload instanceof Movie) {
            momentDataStub.setType(BaseMomentType.MOVIE);
            momentDataStub.setMovie((Movie) payload);
            result = true;
        }
        return result;
    }
}
