/*
 * Book model built on BookBase. It adds JSON setters for cover_url and genre, resized cover URLs,
 * validation that requires a title and an author, a cached year string, and a save hook that
 * stamps the local creation time.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.App;
import com.path.base.util.BaseViewUtils;
import com.path.base.views.helpers.OverlayPlayer;
import com.path.common.util.ListUtils;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Preconditions;
import com.path.server.itunes.ITunesUtil;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The incoming publishDate property is ignored during JSON reading.
 */
@JsonIgnoreProperties("publishDate")
@GenerateJsonProcessor
public class Book extends BookBase implements OverlayPlayer.Playable, ListUtils.StringIdProvider, SupportsUpdateNotNull<Book>, ValidateIncoming, Serializable {

    public Book() {
    }

    public Book(String id) {
        super(id);
    }

    public Book(Long localCreatedTimeMillis, String id, String author, String cover,
            Integer published, String title, Boolean fromFeed, String description, String authorId, Integer totalReads, List<String> genres) {
        super(localCreatedTimeMillis, id, author, cover, published, title, fromFeed, description, authorId, totalReads, genres);
    }

    @JsonProperty("cover_url")
    public void setCoverUrl(String cover) {
        setCover(cover);
    }

    /**
     * One genre string becomes a list of one; a blank or null genre clears the genre list.
     */
    @JsonProperty("genre")
    public void setGenre(String genre) {
        if (StringUtils.isNotBlank(genre)) {
            setGenres(Lists.newArrayList(genre));
        } else {
            setGenres(null);
        }
    }

    public String getLargerCover() {
        return getLargerCover(450);
    }

    @Override
    public String getCardPictureUrl() {
        // Asks for 600-pixel-wide covers on high-resolution displays and 450 otherwise.
        int targetWidth = BaseViewUtils.supportsHighRes(App.getInstance()) ? 600 : 450;
        return getLargerCover(targetWidth);
    }

    /**
     * Returns null when there is no cover. If the thumbnail helper returns null, the original URL
     * is returned unchanged.
     */
    private String getLargerCover(int targetWidth) {
        if (cover == null) {
            return null;
        }
        String cover = ITunesUtil.getDynamicThumbnailUrl(this.cover, targetWidth);
        if (cover == null) {
            return this.cover;
        }
        return cover;
    }

    @Override
    @JsonIgnore
    public boolean validate() {
        // Only the title and the author are required; any RuntimeException yields false.
        try {
            Preconditions.checkNotNull(title);
            Preconditions.checkNotNull(author);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @JsonIgnore
    private String yearString;

    /**
     * Clears the cached year so the next getYearString call rebuilds it from the new value.
     */
    @Override
    public void setPublished(Integer published) {
        super.setPublished(published);
        yearString = null;
    }

    public String getYearString() {
        if (yearString == null) {
            // Built by string concatenation: 1999 gives "1999", and a null published value gives
            // the text "null", which is then cached.
            yearString = published + "";
        }
        return yearString;
    }

    @Override
    public String toString() {
        return title;
    }

    /**
     * The base encoding runs first. The timestamp is then replaced on every save, so it records
     * the last save rather than the first.
     */
    @Override
    public void onBeforeSave() {
        super.onBeforeSave();
        super.setLocalCreatedTimeMillis(System.currentTimeMillis());
    }

    @JsonIgnore
    public boolean isFromFeed() {
        // A null flag counts as false.
        return Boolean.TRUE.equals(getFromFeed());
    }
}
