/*
 * Weather snapshot exchanged as JSON under snake_case names: a condition localization key and
 * temperatures in Celsius and Fahrenheit. The temperatures are boxed Floats, so an absent value
 * stays null. The two-float constructor sets both temperatures and leaves the key null.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;

import java.io.Serializable;

@GenerateJsonProcessor
public class Weather implements ValidateIncoming, Serializable {
    private String conditionKey;
    private Float temperatureC;
    private Float temperatureF;

    public Weather() {
    }

    public Weather(float temperatureC, float temperatureF) {
        this.temperatureC = temperatureC;
        this.temperatureF = temperatureF;
    }

    /**
     * Accepts any state, including all fields null, so incoming weather is never rejected.
     */
    @Override
    public boolean validate() {
        return true;
    }

    @JsonProperty("temperature_c")
    public Float getTemperatureC() {
        return temperatureC;
    }

    @JsonProperty("temperature_c")
    public void setTemperatureC(Float temperatureC) {
        this.temperatureC = temperatureC;
    }

    @JsonProperty("temperature_f")
    public Float getTemperatureF() {
        return temperatureF;
    }

    @JsonProperty("temperature_f")
    public void setTemperatureF(Float temperatureF) {
        this.temperatureF = temperatureF;
    }

    @JsonProperty("condition_localization_key")
    public String getConditionKey() {
        return conditionKey;
    }

    @JsonProperty("condition_localization_key")
    public void setConditionKey(String conditionKey) {
        this.conditionKey = conditionKey;
    }

}
