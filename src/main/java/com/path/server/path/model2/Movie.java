/*
 * Adds display helpers, validation and a save hook to the movie fields held by MovieBase, plus
 * nested JSON types for ratings, posters, links, cast and directors. The getters that pick a
 * poster, an actor, a text or a year read the base class's values. Each one falls back to another
 * value or to an empty string when the preferred value is missing. All of these getters are marked
 * JsonIgnore, so they are not written out as JSON fields. The nested types ignore unknown JSON
 * keys and map snake_case names such as critics_score.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class Movie extends MovieBase {

    public Movie() {
    }

    public Movie(String id) {
        super(id);
    }

    /**
     * Passes every value to MovieBase unchanged. The nested parts arrive here as byte arrays
     * (__ratings, __cast, __posters, __directors, __links) rather than as objects.
     */
    public Movie(Long localCreatedTimeMillis, String id, String rated, Integer runtime, String title, Integer year, Boolean fromFeed, List<String> genres, Integer totalViews, String description, String synopsis, String criticsConsensus, byte[] __ratings, byte[] __cast, byte[] __posters, byte[] __directors, byte[] __links) {
        super(localCreatedTimeMillis, id, rated, runtime, title, year, fromFeed, genres, totalViews, description, synopsis, criticsConsensus, __ratings, __cast, __posters, __directors, __links);
    }

    @Override
    @JsonIgnore
    public boolean validate() {
        // A movie needs an id and a title.
        return id != null && title != null;
    }

    @Override
    @JsonIgnore
    public String getCardPictureUrl() {
        // The card picture is the large poster from getPoster, so a movie without posters has no
        // card picture.
        return getPoster();
    }

    @JsonIgnore
    public String getPoster() {
        Posters posters = getPosters();
        // Prefers the detailed poster and falls back to the original. The result is null when
        // there are no posters, or when both of these sizes are null.
        return posters == null ? null : posters.getDetailed() != null ? posters.getDetailed() : posters.getOriginal();
    }

    @JsonIgnore
    public String getThumbnailPoster() {
        Posters posters = getPosters();
        // Prefers the thumbnail and falls back to the profile image. It returns null under the
        // same conditions as getPoster.
        return posters == null ? null : posters.getThumbnail() != null ? posters.getThumbnail() : posters.getProfile();
    }

    /**
     * The first actor's name, or "" when the cast is unknown.
     */
    @JsonIgnore
    public String getFirstActor() {
        List<Cast> casts = getCasts();
        // Returns an empty string, not null, so the result can go straight into text. A cast whose
        // first entry has no name also yields an empty string, even if later entries have names.
        if (casts == null || casts.isEmpty() || casts.get(0).getName() == null) {
            return "";
        }
        return casts.get(0).getName();
    }

    /** The text shown over the movie's card: its description, else its synopsis. */
    @JsonIgnore
    public String getOverlayDescription() {
        // An empty description counts as missing, so the synopsis is used instead. The synopsis is
        // returned as it is and may itself be null or empty.
        return description != null && !description.isEmpty() ? description : synopsis;
    }

    @JsonIgnore
    public String getYearString() {
        // A null year gives an empty string; a year of 1999 gives "1999".
        return year == null ? "" : String.valueOf(year);
    }

    @JsonIgnore
    public boolean isFromFeed() {
        // Null counts as false, so a movie whose fromFeed was never set is not treated as coming
        // from the feed.
        return Boolean.TRUE.equals(getFromFeed());
    }

    @Override
    public void onBeforeSave() {
        // Runs the base hook first and then records the current time. Each save replaces any
        // earlier value of localCreatedTimeMillis.
        super.onBeforeSave();
        super.setLocalCreatedTimeMillis(System.currentTimeMillis());
    }

    @Override
    public String toString() {
        // Uses the title alone as the text form.
        return title;
    }

    /**
     * Critics' and audience ratings.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Ratings implements Serializable {
        private String criticsRating;
        /**
         * The scores are Integer, so a score absent from the JSON stays null rather than becoming
         * 0.
         */
        private Integer criticsScore;
        private String audienceRating;
        private Integer audienceScore;

        @JsonProperty("critics_rating")
        public String getCriticsRating() {
            return criticsRating;
        }

        @JsonProperty("critics_rating")
        public void setCriticsRating(String criticsRating) {
            this.criticsRating = criticsRating;
        }

        @JsonProperty("critics_score")
        public Integer getCriticsScore() {
            return criticsScore;
        }

        @JsonProperty("critics_score")
        public void setCriticsScore(Integer criticsScore) {
            this.criticsScore = criticsScore;
        }

        @JsonProperty("audience_rating")
        public String getAudienceRating() {
            return audienceRating;
        }

        @JsonProperty("audience_rating")
        public void setAudienceRating(String audienceRating) {
            this.audienceRating = audienceRating;
        }

        @JsonProperty("audience_score")
        public Integer getAudienceScore() {
            return audienceScore;
        }

        @JsonProperty("audience_score")
        public void setAudienceScore(Integer audienceScore) {
            this.audienceScore = audienceScore;
        }
    }

    /**
     * Poster image URLs by size.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Posters implements Serializable {
        /**
         * getPoster reads detailed and then original; getThumbnailPoster reads thumbnail and then
         * profile.
         */
        private String thumbnail;
        private String profile;
        private String detailed;
        private String original;

        @JsonProperty("thumbnail")
        public String getThumbnail() {
            return thumbnail;
        }

        @JsonProperty("thumbnail")
        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        @JsonProperty("profile")
        public String getProfile() {
            return profile;
        }

        @JsonProperty("profile")
        public void setProfile(String profile) {
            this.profile = profile;
        }

        @JsonProperty("detailed")
        public String getDetailed() {
            return detailed;
        }

        @JsonProperty("detailed")
        public void setDetailed(String detailed) {
            this.detailed = detailed;
        }

        @JsonProperty("original")
        public String getOriginal() {
            return original;
        }

        @JsonProperty("original")
        public void setOriginal(String original) {
            this.original = original;
        }
    }

    /**
     * Web pages about the movie.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Links implements Serializable {
        private String alternate;

        @JsonProperty("alternate")
        public String getAlternate() {
            return alternate;
        }

        @JsonProperty("alternate")
        public void setAlternate(String alternate) {
            this.alternate = alternate;
        }
    }

    /**
     * An actor and the characters they play.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Cast implements Serializable {
        private String id;
        private String name;
        /**
         * A list of names, because one actor may play more than one character.
         */
        private List<String> characters;

        @JsonProperty("id")
        public String getId() {
            return id;
        }

        @JsonProperty("id")
        public void setId(String id) {
            this.id = id;
        }

        @JsonProperty("name")
        public String getName() {
            return name;
        }

        @JsonProperty("name")
        public void setName(String name) {
            this.name = name;
        }

        @JsonProperty("characters")
        public List<String> getCharacters() {
            return characters;
        }

        @JsonProperty("characters")
        public void setCharacters(List<String> characters) {
            this.characters = characters;
        }
    }

    /**
     * A director of the movie.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Director implements Serializable {
        private String name;

        @JsonProperty("name")
        public String getName() {
            return name;
        }

        @JsonProperty("name")
        public void setName(String name) {
            this.name = name;
        }
    }
}
