/*
 * Gathers the objects the user, cover, city, artist, actor and author endpoints may return. Each
 * field is filled only when its key is present, so callers must check the one they expect for
 * null. Cities arrive as a map rather than a single object. BaseResponse itself does no
 * validation; only the nested SeenIt row implements ValidateIncoming.
 */
package com.path.server.path.response2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.server.path.model2.Actor;
import com.path.server.path.model2.Artist;
import com.path.server.path.model2.Author;
import com.path.server.path.model2.City;
import com.path.server.path.model2.Cover;
import com.path.server.path.model2.User;
import com.path.server.path.model2.ValidateIncoming;

import java.io.Serializable;
import java.util.Map;

/**
 * The general answer of the user, cover, city, artist, actor and author endpoints: whichever of
 * these the call returns.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse implements Serializable {
    private User user;
    private Cover cover;
    /**
     * Keyed by the map keys the server sends; the map is stored as read and stays null when the
     * key is absent.
     */
    private Map<String, City> cities;
    private Actor actor;
    private Artist artist;
    private Author author;

    @JsonProperty("user")
    public User getUser() {
        return user;
    }

    @JsonProperty("user")
    public void setUser(User user) {
        this.user = user;
    }

    @JsonProperty("cover")
    public Cover getCover() {
        return cover;
    }

    @JsonProperty("cover")
    public void setCover(Cover cover) {
        this.cover = cover;
    }

    @JsonProperty("cities")
    public Map<String, City> getCities() {
        return cities;
    }

    @JsonProperty("cities")
    public void setCities(Map<String, City> cities) {
        this.cities = cities;
    }

    @JsonProperty("actor")
    public Actor getActor() {
        return actor;
    }

    @JsonProperty("actor")
    public void setActor(Actor actor) {
        this.actor = actor;
    }

    @JsonProperty("artist")
    public Artist getArtist() {
        return artist;
    }

    @JsonProperty("artist")
    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    @JsonProperty("author")
    public Author getAuthor() {
        return author;
    }

    @JsonProperty("author")
    public void setAuthor(Author author) {
        this.author = author;
    }

    /**
     * One user who has seen an item, and how many times.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SeenIt implements ValidateIncoming, Serializable {
        private String userId;
        /**
         * Boxed, so a missing count stays null instead of becoming 0.
         */
        private Integer count;

        @JsonProperty("user_id")
        public String getUserId() {
            return userId;
        }

        @JsonProperty("user_id")
        public void setUserId(String userId) {
            this.userId = userId;
        }

        @JsonProperty("count")
        public Integer getCount() {
            return count;
        }

        @JsonProperty("count")
        public void setCount(Integer count) {
            this.count = count;
        }

        @Override
        public boolean validate() {
            // Only the user id is required; a row without a count still passes.
            return userId != null;
        }
    }
}
