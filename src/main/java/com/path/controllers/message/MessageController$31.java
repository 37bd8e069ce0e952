/*
 * Runnable that publishes a place name and address as a LocationAmbientPayload through the
 * controller's sendAmbientPresenceUpdate, with weather attached.
 */
package com.path.controllers.message;

import com.path.messagebase.payloads.presence.LocationAmbientPayload;
import com.path.messagebase.payloads.presence.LocationAmbientPayload.Weather;

class MessageController$31 implements Runnable {
    final MessageController messageController;
    final String placeAddress;
    final String placeName;

    MessageController$31(MessageController messageController, String placeName, String placeAddress) {
        this.messageController = messageController;
        this.placeName = placeName;
        this.placeAddress = placeAddress;
    }

    @Override
    public void run() {
        LocationAmbientPayload.Weather weather;
        // With coverWeather present, the weather includes its condition key and Fahrenheit
        // temperature. Without it, the weather carries only the daytime flag. Both branches read
        // isDaytime when the runnable runs.
        if (this.messageController.coverWeather != null) {
            weather = new LocationAmbientPayload.Weather(this.messageController.coverWeather.getConditionKey(), this.messageController.coverWeather.getTemperatureF(), Boolean.valueOf(this.messageController.isDaytime()));
        } else {
            weather = new LocationAmbientPayload.Weather(Boolean.valueOf(this.messageController.isDaytime()));
        }
        this.messageController.sendAmbientPresenceUpdate(new LocationAmbientPayload(this.placeName, this.placeAddress, weather));
    }
}
