package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Cover extends CoverBase {

    public Cover() {
        super();
    }

    public Cover(String id) {
        super(id);
    }

    public Cover(String id, String smallUrl, String mediumUrl, Integer commonFriends, Integer totalMoments, Integer __state, Long localCreatedNanotime, Long localUpdatedMillis) {
        super(id, smallUrl, mediumUrl, commonFriends, totalMoments, __state, localCreatedNanotime, localUpdatedMillis);
    }

    /** The user the cover belongs to; sent with the cover, not stored with it. */
    private transient User user;

    @JsonProperty("user")
    public User getUser() {
        return user;
    }

    @JsonProperty("user")
    public void setUser(User user) {
        this.user = user;
        if (user != null && id == null) {
            id = user.getId();
        }
    }

    /** The picture's URLs as the server sends them (the stored fields carry no JSON names). */
    @JsonProperty("small_url")
    void setSmallUrlFromServer(String url) {
        smallUrl = url;
    }

    @JsonProperty("medium_url")
    void setMediumUrlFromServer(String url) {
        mediumUrl = url;
    }

    @Override
    @JsonIgnore
    public boolean validate() {
        return id != null;
    }
}
