/*
 * Reads a Facebook login response into an AuthResponse, filled field by field from the user and
 * oauth_token keys, plus the path_user flag. Post-processing throws when the flag is set and the
 * collected auth data does not validate.
 */
package com.path.server.path.response2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.server.path.model2.User;
import com.path.server.path.model2.ValidateIncoming;
import com.path.server.path.response.RequiresPostProcessing;

@GenerateJsonProcessor
public class AuthFromFacebookResponse implements ValidateIncoming,RequiresPostProcessing {
    private boolean isPathUser;
    /**
     * Created in the constructor so the JSON setters can write into it in any key order.
     */
    private final AuthResponse authResponse;

    public AuthFromFacebookResponse() {
        authResponse = new AuthResponse();
    }

    @Override
    public boolean validate() {
        try {
            // Auth data is checked only when path_user is true; otherwise the response passes
            // whatever was set.
            if(isPathUser && !authResponse.validate()) {
                throw new RuntimeException();
            }
            return true;
        } catch (RuntimeException ex) {
            return false;
        }

    }

    @Override
    public void postProcess() {
        if (!validate()) {
            throw new RuntimeException("Malformed response body");
        }
    }

    @JsonIgnore
    public boolean isPathUser() {
        return isPathUser;
    }
   
    @JsonProperty("path_user")
    public void setPathUser(boolean isPathUser) {
    	this.isPathUser = isPathUser;
    }

    public AuthResponse getAuthResponse() {
        return this.authResponse;
    }
    /**
     * Copies id, jabber id, username, names and photo from the parsed user; a null user would fail
     * on the first call.
     */
    @JsonProperty("user")
    public void setAuthResponse(User user) {
        this.authResponse.setId(user.getId());
        this.authResponse.setJabberId(user.getJabberId());
        this.authResponse.setUsername(user.getUsername());
        this.authResponse.setFirstName(user.getFirstName());
        this.authResponse.setLastName(user.getLastName());
        this.authResponse.setPhoto(user.getPhotoInfo());

    }

    @JsonProperty("oauth_token")
    public void setOAuthToken(String oauth_token) {
        this.authResponse.setOauthToken(oauth_token);
    }
   
}
