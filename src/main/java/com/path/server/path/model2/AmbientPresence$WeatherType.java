/*
 * Weather categories that AmbientPresence derives from a location payload.
 */
package com.path.server.path.model2;

public enum AmbientPresence$WeatherType {
   RAINING, SNOWING, STORMY, THUNDERSTORM, CLOUDY, HOT, COLD
}
