package com.path.controllers.message;

import com.path.messagebase.payloads.presence.LocationAmbientPayload;
import com.path.messagebase.payloads.presence.LocationAmbientPayload.Weather;

class MessageController$31 implements Runnable {
    final MessageController this$0;
    final String val$placeAddress;
    final String val$placeName;

    MessageController$31(MessageController this$0, String str, String str2) {
        this.this$0 = this$0;
        this.val$placeName = str;
        this.val$placeAddress = str2;
    }

    @Override
    public void run() {
        LocationAmbientPayload.Weather weather;
        // coverWeather is read when the task runs; when it is set, the payload carries its
        // condition key and Fahrenheit temperature.
        if (this.this$0.coverWeather != null) {
            weather = new LocationAmbientPayload.Weather(this.this$0.coverWeather.getConditionKey(), this.this$0.coverWeather.getTemperatureF(), Boolean.valueOf(this.this$0.isDaytime()));
        } else {
            // Without weather data, only the daytime flag is sent.
            weather = new LocationAmbientPayload.Weather(Boolean.valueOf(this.this$0.isDaytime()));
        }
        this.this$0.sendAmbientPresenceUpdate(new LocationAmbientPayload(this.val$placeName, this.val$placeAddress, weather));
    }
}
