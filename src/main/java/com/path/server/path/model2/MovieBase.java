/*
 * Holds movie data that moves both as JSON and as a stored row. Simple fields are kept as plain
 * columns, while ratings, cast, posters, directors and links each exist twice: as a raw byte blob
 * column and as a private typed field decoded from it. A typed getter decodes its blob on first
 * read, a typed setter replaces the value and discards the blob, and onBeforeSave turns typed
 * values back into blobs, so it must run before the blob columns are read for saving.
 * updateNotNull merges a Movie into this one, and the Jackson annotations rename two JSON keys and
 * hide the raw blob accessors from JSON.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.views.helpers.OverlayPlayer;
import com.path.common.util.ListUtils;

import de.greenrobot.dao.DbUtils;
import de.greenrobot.dao.annotations.SerializedField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@GenerateJsonProcessor
public abstract class MovieBase implements OverlayPlayer.Playable, ListUtils.StringIdProvider, SupportsUpdateNotNull<Movie>, ValidateIncoming, Serializable {
    /**
     * Nothing in this class stamps this value; it arrives only through the constructor, the setter
     * or updateNotNull.
     */
    protected Long localCreatedTimeMillis;
    protected String id;
    protected String rated;
    protected Integer runtime;
    protected String title;
    protected Integer year;
    protected Boolean fromFeed;
    /**
     * Stored as a plain list, not as a blob, so it has no lazy decoding and onBeforeSave never
     * touches it.
     */
    protected List<String> genres;
    protected Integer totalViews;
    protected String description;
    protected String synopsis;
    protected String criticsConsensus;
    /**
     * Each blob here pairs with a typed field further down. After a typed getter or setter runs,
     * the blob is null and the typed field is authoritative; right after onBeforeSave both forms
     * are set and hold the same value.
     */
    protected byte[] __ratings;
    protected byte[] __cast;
    protected byte[] __posters;
    protected byte[] __directors;
    protected byte[] __links;

    public MovieBase() {
    }

    public MovieBase(String id) {
        this.id = id;
    }

    /**
     * Takes the raw blobs as given, so every typed field starts null and is decoded on its first
     * getter call.
     */
    public MovieBase(Long localCreatedTimeMillis, String id, String rated, Integer runtime, String title, Integer year, Boolean fromFeed, List<String> genres, Integer totalViews, String description, String synopsis, String criticsConsensus, byte[] __ratings, byte[] __cast, byte[] __posters, byte[] __directors, byte[] __links) {
        this.localCreatedTimeMillis = localCreatedTimeMillis;
        this.id = id;
        this.rated = rated;
        this.runtime = runtime;
        this.title = title;
        this.year = year;
        this.fromFeed = fromFeed;
        this.genres = genres;
        this.totalViews = totalViews;
        this.description = description;
        this.synopsis = synopsis;
        this.criticsConsensus = criticsConsensus;
        this.__ratings = __ratings;
        this.__cast = __cast;
        this.__posters = __posters;
        this.__directors = __directors;
        this.__links = __links;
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

    public String getRated() {
        return rated;
    }

    public void setRated(String rated) {
        this.rated = rated;
    }

    public Integer getRuntime() {
        return runtime;
    }

    public void setRuntime(Integer runtime) {
        this.runtime = runtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Boolean getFromFeed() {
        return fromFeed;
    }

    public void setFromFeed(Boolean fromFeed) {
        this.fromFeed = fromFeed;
    }

    public List<String> getGenres() {
        return genres;
    }

    public void setGenres(List<String> genres) {
        this.genres = genres;
    }

    /**
     * Both accessors carry the same key, so total_views is used for reading and writing alike.
     */
    @JsonProperty("total_views")
    public Integer getTotalViews() {
        return totalViews;
    }

    @JsonProperty("total_views")
    public void setTotalViews(Integer totalViews) {
        this.totalViews = totalViews;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    /**
     * Mapped to critics_consensus on both read and write, matching the total_views pair above.
     */
    @JsonProperty("critics_consensus")
    public String getCriticsConsensus() {
        return criticsConsensus;
    }

    @JsonProperty("critics_consensus")
    public void setCriticsConsensus(String criticsConsensus) {
        this.criticsConsensus = criticsConsensus;
    }

    /**
     * Null once getRatings has decoded it, until onBeforeSave writes it again. The same holds for
     * the other four blob accessors.
     */
    @JsonIgnore
    public byte[] get__ratings() {
        return __ratings;
    }

    @JsonIgnore
    public void set__ratings(byte[] __ratings) {
        this.__ratings = __ratings;
    }

    @JsonIgnore
    public byte[] get__cast() {
        return __cast;
    }

    @JsonIgnore
    public void set__cast(byte[] __cast) {
        this.__cast = __cast;
    }

    @JsonIgnore
    public byte[] get__posters() {
        return __posters;
    }

    @JsonIgnore
    public void set__posters(byte[] __posters) {
        this.__posters = __posters;
    }

    @JsonIgnore
    public byte[] get__directors() {
        return __directors;
    }

    @JsonIgnore
    public void set__directors(byte[] __directors) {
        this.__directors = __directors;
    }

    @JsonIgnore
    public byte[] get__links() {
        return __links;
    }

    @JsonIgnore
    public void set__links(byte[] __links) {
        this.__links = __links;
    }

    /**
     * Plain fields take other's value whenever it is non-null. criticsConsensus and the five blob
     * fields follow the opposite rule: they are filled from other only when this object has none,
     * so an existing value is never replaced.
     */
    @Override
    public void updateNotNull(Movie other) {
        // Merging an object into itself is skipped outright.
        if (this != other) {
            if (other.localCreatedTimeMillis != null) {
                this.localCreatedTimeMillis = other.localCreatedTimeMillis;
            }
            if (other.id != null) {
                this.id = other.id;
            }
            if (other.rated != null) {
                this.rated = other.rated;
            }
            if (other.runtime != null) {
                this.runtime = other.runtime;
            }
            if (other.title != null) {
                this.title = other.title;
            }
            if (other.year != null) {
                this.year = other.year;
            }
            if (other.fromFeed != null) {
                this.fromFeed = other.fromFeed;
            }
            // The list reference itself is assigned, so both objects then share one list, and a
            // change made through either shows in the other.
            if (other.genres != null) {
                this.genres = other.genres;
            }
            if (other.totalViews != null) {
                this.totalViews = other.totalViews;
            }
            if (other.description != null) {
                this.description = other.description;
            }
            if (other.synopsis != null) {
                this.synopsis = other.synopsis;
            }
            // Example: if this holds "Fresh" and other holds "Rotten", the result stays "Fresh";
            // if this is null, it takes whatever other holds, null included.
            if (this.criticsConsensus == null) {
              this.criticsConsensus = other.criticsConsensus;
            }
            // Empty means neither raw bytes nor a decoded value. Reading other through its getter
            // decodes other's blob and clears its bytes. If other has none too, this stays empty.
            if (__ratings == null && ratings == null) {
                // Example: if this still holds undecoded __ratings bytes, the check fails, other's
                // getRatings is never called, and other's own bytes are left intact.
                this.setRatings(other.getRatings());
            }
            if (__cast == null && casts == null) {
                this.setCasts(other.getCasts());
            }
            if (__posters == null && posters == null) {
                this.setPosters(other.getPosters());
            }
            if (__directors == null && directors == null) {
                this.setDirectors(other.getDirectors());
            }
            if (__links == null && links == null) {
                this.setLinks(other.getLinks());
            }
        }
    }

    /**
     * A null here means either the blob has not been decoded yet or nothing is stored at all; only
     * __ratings tells the two apart.
     */
    @SerializedField
    private Movie.Ratings ratings;

    /**
     * Decodes __ratings once and drops the bytes, so the typed field is then the only copy.
     */
    public Movie.Ratings getRatings() {
        // If both forms are set, as they are after onBeforeSave, the typed value wins and no
        // decoding happens.
        if (ratings == null && this.__ratings != null) {
            ratings = DbUtils.deserializeObject(this.__ratings, Movie.Ratings.class);
            this.__ratings = null;
        }

        return ratings;
    }

    /**
     * Clearing the bytes stops an older blob from being decoded over this value. Null empties both
     * forms.
     */
    public void setRatings(Movie.Ratings ratings) {
        this.ratings = ratings;
        this.__ratings = null;
    }

    @SerializedField
    private List<Movie.Cast> casts;

    /**
     * The JSON key is "cast" while the field is casts, and the stored column is __cast.
     */
    @JsonProperty("cast")
    public List<Movie.Cast> getCasts() {
        if (casts == null && this.__cast != null) {
            // Decoded as an ArrayList, so element types are unchecked until an element is used as
            // Movie.Cast.
            casts =  (List<Movie.Cast>) DbUtils.deserializeObject(this.__cast, ArrayList.class);
            this.__cast = null;
        }

        return casts;
    }

    @JsonProperty("cast")
    public void setCasts(List<Movie.Cast> casts) {
        // Passing null leaves both forms empty; onBeforeSave then writes nothing, so the row is
        // saved with no cast blob.
        this.casts = casts;
        this.__cast = null;
    }

    @SerializedField
    private Movie.Posters posters;

    /**
     * Decoded straight into Movie.Posters, so a mismatched type fails here rather than when the
     * value is later used.
     */
    public Movie.Posters getPosters() {
        if (posters == null && this.__posters != null) {
            posters = DbUtils.deserializeObject(this.__posters, Movie.Posters.class);
            this.__posters = null;
        }

        return posters;
    }

    public void setPosters(Movie.Posters posters) {
        this.posters = posters;
        this.__posters = null;
    }

    @SerializedField
    private List<Movie.Director> directors;

    /**
     * Same decode-once pattern as getCasts, reading from the __directors column.
     */
    public List<Movie.Director> getDirectors() {
        if (directors == null && this.__directors != null) {
            // Element types are unchecked here, as with casts.
            directors = (List<Movie.Director>) DbUtils.deserializeObject(this.__directors, ArrayList.class);
            this.__directors = null;
        }

        return directors;
    }

    public void setDirectors(List<Movie.Director> directors) {
        // As with the other setters, clearing the bytes stops an older blob from being decoded
        // over this list later.
        this.directors = directors;
        this.__directors = null;
    }

    @SerializedField
    private Movie.Links links;

    /**
     * Same pattern as getPosters, with the target class Movie.Links.
     */
    public Movie.Links getLinks() {
        if (links == null && this.__links != null) {
            links = DbUtils.deserializeObject(this.__links, Movie.Links.class);
            this.__links = null;
        }

        return links;
    }

    public void setLinks(Movie.Links links) {
        this.links = links;
        this.__links = null;
    }

    /**
     * Only typed values that are present get serialized. Blobs that were never decoded keep their
     * stored bytes.
     */
    public void onBeforeSave() {
        // After this step the typed field stays set, so later getters return it directly without
        // decoding the fresh bytes.
        if (ratings != null) {
            this.__ratings = DbUtils.serializeObject(ratings);
        }

        // The casts list is written to the __cast column, the same one getCasts decodes from.
        if (casts != null) {
            this.__cast = DbUtils.serializeObject(casts);
        }

        if (posters != null) {
            this.__posters = DbUtils.serializeObject(posters);
        }

        if (directors != null) {
            this.__directors = DbUtils.serializeObject(directors);
        }

        // Example: after setLinks(x) then onBeforeSave, __links holds x's serialized bytes and
        // links still holds x, so the next getLinks returns x without decoding.
        if (links != null) {
            this.__links = DbUtils.serializeObject(links);
        }
    }
}
