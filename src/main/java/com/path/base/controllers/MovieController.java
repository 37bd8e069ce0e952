/*
 * Searches movies through the web service client and saves each batch of results to MovieModel,
 * returning the list that saveAll gives back.
 */
package com.path.base.controllers;

import com.path.base.BaseWebServiceClient;
import com.path.model.MovieModel;
import com.path.server.path.model2.Movie;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MovieController extends BaseController {

    private final BaseWebServiceClient webServiceClient;
    private final MovieModel movieModel;

    @Inject
    public MovieController(BaseWebServiceClient webServiceClient, MovieModel movieModel) {
        super();
        this.webServiceClient = webServiceClient;
        this.movieModel = movieModel;
    }

    private List<Movie> fetchMovies(String term){
        return webServiceClient.searchMovies(term);
    }

    /**
     * Fetch and save run in this order within one call, so callers receive what MovieModel returns
     * rather than the raw response.
     */
    public List<Movie> searchMovies(String term){
        List<Movie> fetchedMovies = fetchMovies(term);
        return movieModel.saveAll(fetchedMovies);
    }

}
