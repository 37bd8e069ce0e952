package com.path.server.facebook.response;

import com.facebook.model.GraphUser;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;

/**
 * The signed-in user's own Facebook profile ("me").
 */
@GenerateJsonProcessor
public class FacebookMeResponse extends FacebookResponse {
    private String id;
    private String name;

    /**
     * A null user (the request failed) gives an answer with no id and no name.
     */
    public static FacebookMeResponse fromGraphUser(GraphUser user) {
        FacebookMeResponse response = new FacebookMeResponse();
        if (user != null) {
            response.setId(user.getId());
            response.setName(user.getName());
        }
        return response;
    }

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
}
