/*
 * Searches music through the web service client, always passing 20 as the second argument. Unlike
 * the book and movie searches, results are returned as fetched and are never saved to the injected
 * ItunesMusicModel.
 */
package com.path.base.controllers;

import com.path.base.BaseWebServiceClient;
import com.path.model.ItunesMusicModel;
import com.path.server.path.model2.ItunesMusic;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MusicController extends BaseController {

    private final BaseWebServiceClient webServiceClient;
    private final ItunesMusicModel musicModel;

    @Inject
    public MusicController(BaseWebServiceClient webServiceClient, ItunesMusicModel musicModel) {
        super();
        this.webServiceClient = webServiceClient;
        this.musicModel = musicModel;
    }

    public List<ItunesMusic> searchMusic(String term) {
        return webServiceClient.searchMusic(term, 20);
    }

}
