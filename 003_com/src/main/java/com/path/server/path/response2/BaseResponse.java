package com.path.server.path.response2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.server.path.model2.City;
import com.path.server.path.model2.Cover;
import com.path.server.path.model2.User;

import java.io.Serializable;
import java.util.Map;

/**
 * The general answer of the user, cover and city endpoints: whichever of these the call returns.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse implements Serializable {
    private User user;
    private Cover cover;
    private Map<String, City> cities;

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

    /**
     * One user who has seen an item, and how many times.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SeenIt implements Serializable {
        private String userId;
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
    }
}
