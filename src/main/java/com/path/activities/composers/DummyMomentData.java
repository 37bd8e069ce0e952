/*
 * Plain holder for the state of one moment being composed: its type, one attached media item of
 * each kind (music, book, movie, TV item, place), and sharing and sticker fields. Each setter only
 * stores its argument and each getter returns the stored reference, with no checks or copies. The
 * compose helper restores it from a Bundle or intent as a serialized object.
 */
package com.path.activities.composers;

import com.path.base.activities.composers.BaseMomentType;
import com.path.base.activities.composers.MomentDataStub;
import com.path.base.activities.composers.MomentTypeStub;
import com.path.base.controllers.StickerController;
import com.path.common.stickers.StickerProvider;
import com.path.server.path.model2.Book;
import com.path.server.path.model2.FoursquarePlace;
import com.path.server.path.model2.ItunesMusic;
import com.path.server.path.model2.Movie;
import com.path.server.path.model2.PeopleDatum;
import com.path.server.path.model2.TvItem;

import java.util.Collection;
import java.util.List;

public class DummyMomentData implements MomentDataStub {

    private List<PeopleDatum> privatelySharedPeople;
    /**
     * Boxed, so it can be null as well as true or false.
     */
    private Boolean isPrivate;
    private MomentTypeStub momentTypeStub;

    private StickerProvider stickerProvider;
    private Collection<StickerController.StickerSerializableInfo> stickersUsed;

    @Override
    public void setType(MomentTypeStub momentType) {
        this.momentTypeStub = momentType;
    }

    /**
     * Throws ClassCastException when the stored type is not a BaseMomentType, and returns null
     * when no type has been set.
     */
    public BaseMomentType getBaseMomentType() {
        return (BaseMomentType) momentTypeStub;
    }

    private ItunesMusic itunesMusic;
    private Book book;
    private Movie movie;
    private TvItem tvItem;
    private FoursquarePlace foursquarePlace;


    @Override
    public void setItunesMusic(ItunesMusic itunesMusic) {
        this.itunesMusic = itunesMusic;
    }

    public ItunesMusic getItunesMusic() {
        return itunesMusic;
    }

    @Override
    public void setBook(Book book) {
        this.book = book;
    }

    public Book getBook() {
        return book;
    }

    @Override
    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    public Movie getMovie() {
        return movie;
    }

    @Override
    public void setTvItem(TvItem tvItem) {
        this.tvItem = tvItem;
    }

    public TvItem getTvItem() {
        return tvItem;
    }

    @Override
    public void setFoursquarePlace(FoursquarePlace foursquarePlace) {
        this.foursquarePlace = foursquarePlace;
    }

    public FoursquarePlace getFoursquarePlace() {
        return foursquarePlace;
    }
}
