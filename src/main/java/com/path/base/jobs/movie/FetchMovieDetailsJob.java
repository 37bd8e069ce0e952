/*
 * Background job that loads one movie's details and announces them on the event bus. onRun reads
 * the cached movie from movieModel, which the movie GeneratedDIAgent injects before the job runs,
 * and posts a FetchedMovieEvent with whichever copy it settles on.
 */
package com.path.base.jobs.movie;

import com.path.base.events.movie.FetchedMovieEvent;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.model.MovieModel;
import com.path.server.path.model2.Movie;

import javax.inject.Inject;

public class FetchMovieDetailsJob extends PathBaseJob {

	@Inject
    transient MovieModel movieModel;

    private String movieId;

    public FetchMovieDetailsJob(String movieId) {
        // High priority, kept across restarts, and held back until a network is available.
        super(new Params(JobPriority.HIGH).persist().requireNetwork());
        this.movieId = movieId;
    }
    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
    	Movie movie = movieModel.getCachedMovie(movieId);
    	Movie pathMovie = null;
    	// The cached copy is reused only when it came from the feed; a missing or non-feed copy is
    	// replaced by a fresh fetch.
    	if (movie == null || !movie.isFromFeed()) {
    		pathMovie = movieModel.getFreshMovie(movieId);
    	} else {
    		pathMovie = movie;
    	}

        // The event is posted without a null check on the chosen movie.
        FetchedMovieEvent result = new FetchedMovieEvent(pathMovie);
		eventBus.post(result);
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Any throwable asks the job queue to run the job again.
        return true;
    }
}
