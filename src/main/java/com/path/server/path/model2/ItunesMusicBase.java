/*
 * Holds one iTunes track's fields as plain nullable values and lets a newer copy be merged in
 * field by field. updateNotNull takes the ItunesMusic subclass and reads that object's protected
 * fields directly. The class is abstract and does not implement validate, so subclasses decide
 * what makes an incoming track acceptable. onBeforeSave is an empty hook that subclasses can
 * override. The fields can be filled through the setters or through one of the constructors.
 */
package com.path.server.path.model2;

import java.io.Serializable;

/**
 * Plain fields with setters; ItunesMusic adds JSON mappings, validation and derived values on top.
 */
public abstract class ItunesMusicBase implements SupportsUpdateNotNull<ItunesMusic>, ValidateIncoming, Serializable {

    /**
     * Every field is a String or a wrapper type so that null can mean "not known". updateNotNull
     * relies on this to tell which fields an update carries.
     */
    protected String trackId;
    protected String trackName;
    protected String artistName;
    protected String artistId;
    protected String thumbnailUrl;
    protected String releaseYear;
    protected String formattedTime;
    protected String previewUrl;
    protected String collectionName;
    protected String genre;
    protected Long localCreatedTimeMillis;
    protected String kind;
    protected Boolean isExplicit;
    /**
     * Only the longest constructor sets this flag; every other constructor leaves it null.
     */
    protected Boolean fromFeed;

    public ItunesMusicBase() {
    }

    /**
     * Sets only the name and leaves every other field null.
     */
    public ItunesMusicBase(String trackName) {
        this.trackName = trackName;
    }

    public ItunesMusicBase(String trackId, String trackName, String artistName, String artistId, String thumbnailUrl, String releaseYear, String formattedTime, String previewUrl, String collectionName, String genre, Long localCreatedTimeMillis, String kind, Boolean isExplicit) {
        // Delegates with fromFeed set to null, so an object built this way has no feed flag until
        // setFromFeed or a merge supplies one.
        this(trackId, trackName, artistName, artistId, thumbnailUrl, releaseYear, formattedTime, previewUrl, collectionName, genre, localCreatedTimeMillis, kind, isExplicit, null);
    }

    public ItunesMusicBase(String trackId, String trackName, String artistName, String artistId, String thumbnailUrl, String releaseYear, String formattedTime, String previewUrl, String collectionName, String genre, Long localCreatedTimeMillis, String kind, Boolean isExplicit, Boolean fromFeed) {
        this.trackId = trackId;
        this.trackName = trackName;
        this.artistName = artistName;
        this.artistId = artistId;
        this.thumbnailUrl = thumbnailUrl;
        this.releaseYear = releaseYear;
        this.formattedTime = formattedTime;
        this.previewUrl = previewUrl;
        this.collectionName = collectionName;
        this.genre = genre;
        this.localCreatedTimeMillis = localCreatedTimeMillis;
        this.kind = kind;
        this.isExplicit = isExplicit;
        this.fromFeed = fromFeed;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getReleaseYear() {
        return releaseYear;
    }

    public void setReleaseYear(String releaseYear) {
        this.releaseYear = releaseYear;
    }

    public String getFormattedTime() {
        return formattedTime;
    }

    public void setFormattedTime(String formattedTime) {
        this.formattedTime = formattedTime;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public Long getLocalCreatedTimeMillis() {
        return localCreatedTimeMillis;
    }

    public void setLocalCreatedTimeMillis(Long localCreatedTimeMillis) {
        this.localCreatedTimeMillis = localCreatedTimeMillis;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public Boolean getIsExplicit() {
        return isExplicit;
    }

    public void setIsExplicit(Boolean isExplicit) {
        this.isExplicit = isExplicit;
    }

    public Boolean getFromFeed() {
        return fromFeed;
    }

    public void setFromFeed(Boolean fromFeed) {
        this.fromFeed = fromFeed;
    }

    @Override
    public void updateNotNull(ItunesMusic other) {
        // Merging an object into itself would change nothing, so the method returns at once.
        if (this == other) {
            return;
        }
        // other must not be null, because reading its fields would throw NullPointerException. A
        // field is copied only when the update's value is non-null, so a null never erases a
        // stored value. For example, a stored genre stays when the update's genre is null, while a
        // non-null trackName in the update replaces the stored name. As a result, this method
        // cannot clear a field.
        if (other.trackId != null) {
            this.trackId = other.trackId;
        }
        if (other.trackName != null) {
            this.trackName = other.trackName;
        }
        if (other.artistName != null) {
            this.artistName = other.artistName;
        }
        if (other.artistId != null) {
            this.artistId = other.artistId;
        }
        if (other.thumbnailUrl != null) {
            this.thumbnailUrl = other.thumbnailUrl;
        }
        if (other.releaseYear != null) {
            this.releaseYear = other.releaseYear;
        }
        if (other.formattedTime != null) {
            this.formattedTime = other.formattedTime;
        }
        if (other.previewUrl != null) {
            this.previewUrl = other.previewUrl;
        }
        if (other.collectionName != null) {
            this.collectionName = other.collectionName;
        }
        if (other.genre != null) {
            this.genre = other.genre;
        }
        if (other.localCreatedTimeMillis != null) {
            this.localCreatedTimeMillis = other.localCreatedTimeMillis;
        }
        if (other.kind != null) {
            this.kind = other.kind;
        }
        // Boolean flags follow the same rule. An update carrying false still overwrites a stored
        // true, because only null is skipped.
        if (other.isExplicit != null) {
            this.isExplicit = other.isExplicit;
        }
        if (other.fromFeed != null) {
            this.fromFeed = other.fromFeed;
        }
    }

    /**
     * Does nothing in this class. Subclasses may override it, and calling it from an override has
     * no effect.
     */
    public void onBeforeSave() {
    }
}
