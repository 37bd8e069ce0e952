/*
 * Holds the metadata of a TV season as nullable fields and maps them to JSON keys through Jackson
 * annotations on the accessors, so a parsed response carrying "title", "collectionName" or
 * "artworkUrl100" fills showName, seasonName or thumbnailUrl. Every field starts as null, and
 * updateNotNull relies on that: it treats null as "no value" and copies only non-null fields from
 * another Tv. A partial record can therefore refresh a stored one without blanking what it lacks.
 * The class is abstract, and Tv is the concrete type it merges from.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.views.helpers.OverlayPlayer;
import com.path.common.util.ListUtils;

import java.io.Serializable;

@GenerateJsonProcessor
public abstract class TvBase implements OverlayPlayer.Playable, ListUtils.StringIdProvider, SupportsUpdateNotNull<Tv>, TvItem, ValidateIncoming, Serializable {

    /**
     * Boxed so that null can mean "not set", which updateNotNull skips when merging.
     */
    protected Long localCreatedTimeMillis;

    protected String id;
    protected String itunesId;

    protected String showName;


    protected String thumbnailUrl;
    protected String largestThumbnailUrl;

    /**
     * Kept as text, like year, so whatever the "season" key carries is stored as given with no
     * parsing here.
     */
    protected String seasonNumber;

    protected String description;
    protected String type;

    protected String seasonName;

    protected String seasonUrl;
    protected String rated;
    protected String countryCode;
    protected String genre;
    protected String year;

    protected Boolean fromFeed;

    /**
     * Leaves every field null, and JSON binding can create an instance this way and then fill it
     * through the annotated setters.
     */
    public TvBase() {
    }

    public TvBase(String id) {
        this.id = id;
    }

    /**
     * Takes the fields in declaration order and stores each argument as given, with no null
     * checks.
     */
    public TvBase(Long localCreatedTimeMillis, String id, String itunesId, String showName, String thumbnailUrl, String largestThumbnailUrl, String seasonNumber, String description, String type, String seasonName, String seasonUrl, String rated, String countryCode, String genre, String year, Boolean fromFeed) {
        this.localCreatedTimeMillis = localCreatedTimeMillis;
        this.id = id;
        this.itunesId = itunesId;
        this.showName = showName;
        this.thumbnailUrl = thumbnailUrl;
        this.largestThumbnailUrl = largestThumbnailUrl;
        this.seasonNumber = seasonNumber;
        this.description = description;
        this.type = type;
        this.seasonName = seasonName;
        this.seasonUrl = seasonUrl;
        this.rated = rated;
        this.countryCode = countryCode;
        this.genre = genre;
        this.year = year;
        this.fromFeed = fromFeed;
    }

    public Long getLocalCreatedTimeMillis() {
        return localCreatedTimeMillis;
    }

    public void setLocalCreatedTimeMillis(Long localCreatedTimeMillis) {
        this.localCreatedTimeMillis = localCreatedTimeMillis;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getItunesId() {
        return itunesId;
    }

    /**
     * Only the setter carries the annotation, so an incoming "collectionId" key fills itunesId.
     */
    @JsonProperty("collectionId")
    public void setItunesId(String itunesId) {
        this.itunesId = itunesId;
    }

    /**
     * The getter and the setter share "title", so that key both reads into and writes out of
     * showName.
     */
    @JsonProperty("title")
    public String getShowName() {
        return showName;
    }

    @JsonProperty("title")
    public void setShowName(String showName) {
        this.showName = showName;
    }

    /**
     * This overrides TvItem's getThumbnailUrl, so callers going through the interface get the
     * "artworkUrl100" value.
     */
    @Override
    @JsonProperty("artworkUrl100")
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @JsonProperty("artworkUrl100")
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @JsonProperty("artworkUrlLarge")
    public String getLargestThumbnailUrl() {
        return largestThumbnailUrl;
    }

    @JsonProperty("artworkUrlLarge")
    public void setLargestThumbnailUrl(String largestThumbnailUrl) {
        this.largestThumbnailUrl = largestThumbnailUrl;
    }

    @JsonProperty("season")
    public String getSeasonNumber() {
        return seasonNumber;
    }

    @JsonProperty("season")
    public void setSeasonNumber(String seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    @JsonProperty("longDescription")
    public String getDescription() {
        return description;
    }

    @JsonProperty("longDescription")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("collectionType")
    public String getType() {
        return type;
    }

    @JsonProperty("collectionType")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("collectionName")
    public String getSeasonName() {
        return seasonName;
    }

    @JsonProperty("collectionName")
    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    @JsonProperty("collectionViewUrl")
    public String getSeasonUrl() {
        return seasonUrl;
    }

    @JsonProperty("collectionViewUrl")
    public void setSeasonUrl(String seasonUrl) {
        this.seasonUrl = seasonUrl;
    }

    @JsonProperty("contentAdvisoryRating")
    public String getRated() {
        return rated;
    }

    @JsonProperty("contentAdvisoryRating")
    public void setRated(String rated) {
        this.rated = rated;
    }

    @JsonProperty("countryCode")
    public String getCountryCode() {
        return countryCode;
    }

    @JsonProperty("countryCode")
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @JsonProperty("genre")
    public String getGenre() {
        return genre;
    }

    @JsonProperty("genre")
    public void setGenre(String genre) {
        this.genre = genre;
    }

    @JsonProperty("year")
    public String getYear() {
        return year;
    }

    @JsonProperty("year")
    public void setYear(String year){
        this.year = year;
    }

    /**
     * Both accessors are ignored, so a "fromFeed" key in input is not bound and the value is not
     * written out; it is only set in code.
     */
    @JsonIgnore
    public Boolean getFromFeed() {
        return fromFeed;
    }

    @JsonIgnore
    public void setFromFeed(Boolean fromFeed) {
        this.fromFeed = fromFeed;
    }

    /**
     * Copies each non-null field of tv onto this object one at a time, and null fields in tv leave
     * this object's values untouched, so this method can never clear a field. Example: if this has
     * showName "A" and genre "Drama" and tv has showName "B" and genre null, the result has
     * showName "B" and genre "Drama". Its fields are read directly, so tv must not be null.
     */
    @Override
    public void updateNotNull(Tv tv) {
        // Merging an object into itself would change nothing, so it returns at once.
        if (this == tv)
            return;
        if (tv.localCreatedTimeMillis != null) this.localCreatedTimeMillis = tv.localCreatedTimeMillis;
        // id is merged like any other field, so a tv with a different non-null id changes what
        // getId returns here.
        if (tv.id != null) this.id = tv.id;
        if (tv.itunesId != null) this.itunesId = tv.itunesId;
        if (tv.showName != null) this.showName = tv.showName;
        if (tv.thumbnailUrl != null) this.thumbnailUrl = tv.thumbnailUrl;
        if (tv.largestThumbnailUrl != null) this.largestThumbnailUrl = tv.largestThumbnailUrl;
        if (tv.seasonNumber != null) this.seasonNumber = tv.seasonNumber;
        if (tv.description != null) this.description = tv.description;
        if (tv.type != null) this.type = tv.type;
        if (tv.seasonName != null) this.seasonName = tv.seasonName;
        if (tv.seasonUrl != null) this.seasonUrl = tv.seasonUrl;
        if (tv.rated != null) this.rated = tv.rated;
        if (tv.countryCode != null) this.countryCode = tv.countryCode;
        if (tv.genre != null) this.genre = tv.genre;
        if (tv.year != null) this.year = tv.year;
        if (tv.fromFeed != null) this.fromFeed = tv.fromFeed;
    }

    /**
     * Does nothing here; subclasses can override it.
     */
    public void onBeforeSave() {
    }
}
