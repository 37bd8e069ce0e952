/*
 * Receives what the composer screens pick for a moment: a type plus the matching payload setter,
 * as ComposeTvFragment does with setType and setTvItem; implementations must be Serializable.
 */
package com.path.base.activities.composers;

import com.path.server.path.model2.Book;
import com.path.server.path.model2.FoursquarePlace;
import com.path.server.path.model2.ItunesMusic;
import com.path.server.path.model2.Movie;
import com.path.server.path.model2.TvItem;

import java.io.Serializable;

public interface MomentDataStub extends Serializable {

    void setType(MomentTypeStub baseMomentType);

    void setFoursquarePlace(FoursquarePlace foursquarePlace);

    void setItunesMusic(ItunesMusic itunesMusic);

    void setMovie(Movie movie);

    void setBook(Book book);

    void setTvItem(TvItem tvItem);

}
