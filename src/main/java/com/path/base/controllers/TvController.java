/*
 * Fetches the list of Tv entries for a venue id from the web service client, on every call.
 */
package com.path.base.controllers;

import com.path.base.BaseWebServiceClient;
import com.path.model.TvModel;
import com.path.server.path.model2.Tv;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TvController extends BaseController {
    private final BaseWebServiceClient webServiceClient;
    private final TvModel tvModel;

    @Inject
    public TvController(BaseWebServiceClient webServiceClient,
                        TvModel tvModel) {
        this.webServiceClient = webServiceClient;
        this.tvModel = tvModel;
    }

    private List<Tv> requestTvs(String foursquareId) {
        return webServiceClient.fetchTvs(foursquareId);
    }

    /**
     * Passes the id through to requestTvs and returns the client's list as it is.
     */
    public List<Tv> getTvs(String foursquareId) {
        return requestTvs(foursquareId);
    }
}
