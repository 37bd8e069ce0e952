/*
 * Holds a book's fields as nullable wrapper types, where null means "not set", and makes them
 * readable and writable through plain accessors. updateNotNull merges another Book into this one
 * field by field, so partial data can fill in a stored book without erasing it. Book builds on
 * these fields and overrides setPublished and onBeforeSave.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.views.helpers.OverlayPlayer;
import com.path.common.util.ListUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Plain fields with setters; Book adds JSON mappings, validation and derived values on top.
 */
@GenerateJsonProcessor
@JsonIgnoreProperties("publishDate")
public abstract class BookBase implements OverlayPlayer.Playable, ListUtils.StringIdProvider, SupportsUpdateNotNull<Book>, ValidateIncoming, Serializable {

    /**
     * Book.onBeforeSave overwrites this with the current time on every save.
     */
    protected Long localCreatedTimeMillis;
    protected String id;
    protected String author;
    protected String cover;
    protected Integer published;
    protected String title;
    protected Boolean fromFeed;
    protected String description;
    protected String authorId;
    protected Integer totalReads;
    /**
     * Null means no genres; Book.setGenre stores a one-element list or null here.
     */
    protected List<String> genres;

    public BookBase() {
    }

    /**
     * Every other field stays null, so this object only names a book until merged or filled.
     */
    public BookBase(String id) {
        this.id = id;
    }

    /**
     * The genres list is stored as the reference given, so later changes to that list show here.
     */
    public BookBase(Long localCreatedTimeMillis, String id, String author, String cover,
            Integer published, String title, Boolean fromFeed, String description, String authorId, Integer totalReads, List<String> genres) {
        this.localCreatedTimeMillis = localCreatedTimeMillis;
        this.id = id;
        this.author = author;
        this.cover = cover;
        this.published = published;
        this.title = title;
        this.fromFeed = fromFeed;
        this.description = description;
        this.authorId = authorId;
        this.totalReads = totalReads;
        this.genres = genres;
    }

    public Long getLocalCreatedTimeMillis() {
        return localCreatedTimeMillis;
    }

    public void setLocalCreatedTimeMillis(Long localCreatedTimeMillis) {
        this.localCreatedTimeMillis = localCreatedTimeMillis;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Integer getPublished() {
        return published;
    }

    /**
     * Book overrides this to also clear its cached year text.
     */
    public void setPublished(Integer published) {
        this.published = published;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getFromFeed() {
        return fromFeed;
    }

    public void setFromFeed(Boolean fromFeed) {
        this.fromFeed = fromFeed;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("author_id")
    public String getAuthorId() {
        return authorId;
    }

    @JsonProperty("author_id")
    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    @JsonProperty("total_reads")
    public Integer getTotalReads() {
        return totalReads;
    }

    @JsonProperty("total_reads")
    public void setTotalReads(Integer totalReads) {
        this.totalReads = totalReads;
    }

    public List<String> getGenres() {
        return genres;
    }

    /**
     * Stores the caller's list reference; no copy is made.
     */
    public void setGenres(List<String> genres) {
        this.genres = genres;
    }

    /**
     * other must not be null. Fields are copied only when other has them set, so a null never
     * erases a stored value.
     */
    @Override
    public void updateNotNull(Book other) {
        // Merging an object into itself has nothing to copy.
        if (this == other){
            return;
        }
        // The local timestamp is taken from other as well, when set.
        if (other.localCreatedTimeMillis != null) {
            this.localCreatedTimeMillis = other.localCreatedTimeMillis;
        }
        // Every test is against null only, so empty strings, zero counts and FALSE still
        // overwrite: other.totalReads of 0 replaces a stored 120.
        if (other.id != null) {
            this.id = other.id;
        }
        if (other.author != null) {
            this.author = other.author;
        }
        if (other.cover != null) {
            this.cover = other.cover;
        }
        if (other.published != null) {
            this.published = other.published;
        }
        if (other.title != null) {
            this.title = other.title;
        }
        // A FALSE from other replaces a stored TRUE; only a null leaves it as it is.
        if (other.fromFeed != null) {
            this.fromFeed = other.fromFeed;
        }
        if (other.description != null) {
            this.description = other.description;
        }
        if (other.authorId != null) {
            this.authorId = other.authorId;
        }
        if (other.totalReads != null) {
            this.totalReads = other.totalReads;
        }
        // After this, both books share one genres list, and an empty list from other clears the
        // genres here.
        if (other.genres != null) {
            this.genres = other.genres;
        }
    }

    /**
     * Overridden by Book to stamp the local creation time.
     */
    public void onBeforeSave() {
    // do nothing
    }
}
