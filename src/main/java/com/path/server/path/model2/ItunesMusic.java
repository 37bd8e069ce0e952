/*
 * Wraps an iTunes track result for display and local storage, adding JSON adapters on top of
 * ItunesMusicBase. Raw release dates and durations from the JSON are reduced on arrival to a year
 * and a formatted time string. Thumbnail getters ask ITunesUtil for a resized artwork URL.
 * validate checks required fields before use, and onBeforeSave stamps a local creation time.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.App;
import com.path.base.util.BaseViewUtils;
import com.path.base.views.helpers.OverlayPlayer;
import com.path.common.util.guava.Preconditions;
import com.path.server.itunes.ITunesUtil;

import java.io.Serializable;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

@GenerateJsonProcessor
public class ItunesMusic extends ItunesMusicBase implements OverlayPlayer.Playable, SupportsUpdateNotNull<ItunesMusic>, ValidateIncoming, Serializable {

    public ItunesMusic(String trackName) {
        super(trackName);
    }

    public ItunesMusic() { }

    public ItunesMusic(String trackId, String trackName,
                       String artistName, String artistId,
                       String thumbnailUrl, String releaseYear, String formattedTime,
                       String previewUrl, String collectionName, String genre,
                       Long localCreatedTimeMillis, String kind, Boolean isExplicit) {
        super(trackId, trackName, artistName, artistId, thumbnailUrl, releaseYear, formattedTime,
                previewUrl, collectionName, genre, localCreatedTimeMillis, kind, isExplicit);
    }

    @JsonIgnore
    public ItunesMusic$Type getType() {
        // The type is taken from the preview URL's extension and is null for any other ending. A
        // null URL throws.
        return previewUrl.endsWith(".m4v") ? ItunesMusic$Type.VIDEO
                : previewUrl.endsWith(".m4a") ? ItunesMusic$Type.AUDIO
                : null;
    }

    /**
     * Keeps only the first four characters, so "2012-05-01T07:00:00Z" stores "2012"; a shorter or
     * null date throws.
     */
    @JsonProperty("releaseDate")
    public void setReleaseDate(String releaseDate) {
        this.releaseYear = releaseDate.substring(0,4);
    }

    /**
     * The duration is not kept as a number; only the formatted string survives.
     */
    @JsonProperty("trackTimeMillis")
    public void setTrackTimeMillis(float trackTimeMillis) {
        setFormattedTime(generateFormattedTime(trackTimeMillis));
    }

    public String getLargerThumbnail() {
        return getDynamicThumbnail(400);
    }

    /**
     * High-resolution screens get 600-pixel artwork, others the 400-pixel size.
     */
    @Override
    public String getCardPictureUrl() {
        if (BaseViewUtils.supportsHighRes(App.getInstance())) {
            return getDynamicThumbnail(600);
        }
        return getLargerThumbnail();
    }

    /**
     * Returns null when there is no artwork, and the original URL when ITunesUtil cannot build a
     * resized one.
     */
    private String getDynamicThumbnail(int size) {
        if (thumbnailUrl == null) {
            return null;
        }
        String dynamicThumbnailUrl = ITunesUtil.getDynamicThumbnailUrl(thumbnailUrl, size);
        return dynamicThumbnailUrl != null ? dynamicThumbnailUrl : this.thumbnailUrl;
    }

    /**
     * Preview URL, collection, genre and duration are optional; a null in any of the six checked
     * fields makes the result false.
     */
    @Override
    public boolean validate() {
        try {
            Preconditions.checkNotNull(getTrackId());
            Preconditions.checkNotNull(getTrackName());
            Preconditions.checkNotNull(getArtistName());
            Preconditions.checkNotNull(getArtistId());
            Preconditions.checkNotNull(getThumbnailUrl());
            Preconditions.checkNotNull(getReleaseYear());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * The local creation time is overwritten on every save, not only the first.
     */
    @Override
    public void onBeforeSave() {
        super.onBeforeSave();
        setLocalCreatedTimeMillis(System.currentTimeMillis());
    }

    /**
     * Fractional milliseconds are truncated, then the time is split into hours, minutes and
     * seconds: 3725000 gives 1, 2 and 5, printed "1:02:05". 185000 has no hours and prints "3:05".
     * Minutes are not zero-padded when there are no hours.
     */
    private String generateFormattedTime(float totalTimeMillis) {
        int trackTimeMillis = (int)totalTimeMillis;
        int hrs = trackTimeMillis / (60000 * 60);
        trackTimeMillis = trackTimeMillis % (60000 * 60);
        int min = trackTimeMillis / 60000;
        trackTimeMillis = trackTimeMillis % 60000;
        int sec = trackTimeMillis / 1000;

        return hrs > 0 ? String.format(Locale.getDefault(), "%d:%02d:%02d", hrs, min, sec)
                : String.format(Locale.getDefault(), "%d:%02d", min, sec);
    }

    public boolean hasValidPreviewUrl() {
        return StringUtils.isNotBlank(previewUrl);
    }
}
