/*
 * Wraps the features object from a response, and after parsing rejects the whole response if the
 * features fail their own validation.
 */
package com.path.server.path.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.server.path.model2.Features;
import com.path.server.path.model2.ValidateIncoming;

import java.io.Serializable;

@GenerateJsonProcessor
public class FeaturesResponse implements ValidateIncoming, RequiresPostProcessing, Serializable {
    private Features features;


    @JsonProperty("features")
    public void setSupportedFeatures(Features features) {
        this.features = features;
    }

    @JsonProperty("features")
    public Features getSupportedFeatures() {
        return features;
    }

    /**
     * Any RuntimeException, including the NullPointerException when no features key was parsed,
     * counts as invalid rather than escaping.
     */
    @Override
    public boolean validate() {
        try {
            return features.validate();
        } catch (RuntimeException ex) {
            return false;
        }

    }

    @Override
    public void postProcess() {
        // Turns a failed check into an exception so a malformed body is not handed back as a
        // result.
        if (!validate()) {
            throw new RuntimeException("Malformed response");
        }
    }
}
