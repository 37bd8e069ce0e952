/*
 * Holds what the server returns on sign-in: the user's id, messaging id, names, photo and OAuth
 * token, mapped from snake_case JSON keys. Properties without a mapping are skipped. validate
 * accepts the response only when both the id and the token are present; every other field may be
 * null.
 */
package com.path.server.path.response2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.server.path.model2.PhotoInfo;
import com.path.server.path.model2.ValidateIncoming;

import java.io.Serializable;

/**
 * The signed-in user and the token that authorizes their requests.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthResponse implements ValidateIncoming, Serializable {
    private String id;
    private String jabberId;
    private String username;
    private String firstName;
    private String lastName;
    /**
     * Read as a nested PhotoInfo object, and validate does not check it.
     */
    private PhotoInfo photo;
    private String oauthToken;

    @Override
    public boolean validate() {
        // Both values must be non-null; an empty string still passes.
        return id != null && oauthToken != null;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    /**
     * The server sends this under messaging_user_id, while the app keeps it as the jabberId field.
     */
    @JsonProperty("messaging_user_id")
    public String getJabberId() {
        return jabberId;
    }

    @JsonProperty("messaging_user_id")
    public void setJabberId(String jabberId) {
        this.jabberId = jabberId;
    }

    @JsonProperty("username")
    public String getUsername() {
        return username;
    }

    @JsonProperty("username")
    public void setUsername(String username) {
        this.username = username;
    }

    @JsonProperty("first_name")
    public String getFirstName() {
        return firstName;
    }

    @JsonProperty("first_name")
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @JsonProperty("last_name")
    public String getLastName() {
        return lastName;
    }

    @JsonProperty("last_name")
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @JsonProperty("photo")
    public PhotoInfo getPhoto() {
        return photo;
    }

    @JsonProperty("photo")
    public void setPhoto(PhotoInfo photo) {
        this.photo = photo;
    }

    @JsonProperty("oauth_token")
    public String getOauthToken() {
        return oauthToken;
    }

    @JsonProperty("oauth_token")
    public void setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }
}
