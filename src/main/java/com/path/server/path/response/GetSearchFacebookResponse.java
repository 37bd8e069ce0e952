/*
 * Carries the users matched by a Facebook search; after parsing, invalid entries are dropped and
 * the rest are saved through the user model manager.
 */
package com.path.server.path.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.App;
import com.path.base.util.ModelUtils;
import com.path.model.BaseUserModel;
import com.path.server.path.model2.User;

import java.util.List;

@GenerateJsonProcessor
public class GetSearchFacebookResponse implements RequiresPostProcessing {
    private List<User> matched;

    @JsonProperty("matched")
    public List<User> getMatched() {
        return this.matched;
    }

    @JsonProperty("matched")
    public void setMatched(List<User> matched) {
        this.matched = matched;
    }

    @Override
    public void postProcess() {
        ModelUtils.removeInvalid(matched);
        // Invalid users are removed first so only valid ones are saved; the list is then replaced
        // by whatever saveAll returns.
        matched = App.getModelManager(BaseUserModel.class).saveAll(matched);
	}


}
