/*
 * Holds the result of matching Google contacts against the service's users: users that matched go
 * under the JSON key "matched" and Google users that did not go under "not-matched". After
 * deserialization, validate accepts the response when either list is present. postProcess then
 * filters both lists and hands the matched users to BaseUserModel, keeping what it returns.
 */
package com.path.server.google.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.App;
import com.path.base.util.ModelUtils;
import com.path.model.BaseUserModel;
import com.path.server.google.model.GoogleUser;
import com.path.server.path.model2.User;
import com.path.server.path.model2.ValidateIncoming;
import com.path.server.path.response.RequiresPostProcessing;

import java.util.List;

@GenerateJsonProcessor
public class GoogleFriendsResponse implements ValidateIncoming, RequiresPostProcessing {
    List<User> matched;
    List<GoogleUser> notMatched;

    @JsonProperty("matched")
    public List<User> getMatched() {
        return this.matched;
    }

    @JsonProperty("matched")
    public void setMatched(List<User> matched) {
        this.matched = matched;
    }

    @JsonProperty("not-matched")
    public List<GoogleUser> getNotMatched() {
        return this.notMatched;
    }

    @JsonProperty("not-matched")
    public void setNotMatched(List<GoogleUser> notMatched) {
        this.notMatched = notMatched;
    }

    @Override
    public boolean validate() {
        // Passes when at least one list arrived, so a response with both keys absent or null is
        // rejected.
        return matched != null || notMatched != null;
    }

    @Override
    public void postProcess() {
        // Both lists pass through ModelUtils.removeInvalid first, and only then is matched replaced by what
        // saveAll returns (the stored copies).
        ModelUtils.removeInvalid(matched);
        ModelUtils.removeInvalid(notMatched);
        matched = App.getInstance(BaseUserModel.class).saveAll(matched);
    }
}
