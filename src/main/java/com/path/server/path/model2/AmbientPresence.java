/*
 * Wraps a received ambient presence and turns its typed payload into a display title for each type
 * the title switch handles. Timing checks compare stored local timestamps against System.nanoTime
 * converted to milliseconds. Derived values (weather type, place status, the nearby and same-city
 * flags, and the title) are cached in fields. invalidateDataIfNecessary clears the location caches
 * whenever the ambient controller's update count changes, so getTitle and the flag getters
 * recompute them. Controllers and the session are fetched lazily from App singletons, and validate
 * only checks that the required fields are non-null.
 */
package com.path.server.path.model2;

import android.content.Context;

import com.path.R;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.App;
import com.path.base.UserSession;
import com.path.base.util.TimeUtil;
import com.path.base.util.TimeUtil$FoursquareUtil;
import com.path.common.util.guava.Preconditions;
import com.path.common.util.guava.Strings;
import com.path.controllers.AmbientPresenceController;
import com.path.controllers.message.MessageController;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.payloads.presence.BatteryAmbientPayload;
import com.path.messagebase.payloads.presence.DrivingAmbientPayload;
import com.path.messagebase.payloads.presence.LocationAmbientPayload;
import com.path.messagebase.payloads.presence.MusicAmbientPayload;
import com.path.messagebase.payloads.presence.OnlineAmbientPayload;
import com.path.messagebase.payloads.presence.OpenPlacePayload;
import com.path.util.AmbientPresenceUtil;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

@GenerateJsonProcessor
public class AmbientPresence extends AmbientPresenceBase implements SupportsUpdateNotNull<AmbientPresence>, ValidateIncoming, Serializable {

    /**
     * Strictly above 90°F classifies as HOT and strictly below 30°F as COLD; anything from 30 to
     * 90 inclusive gets no temperature-based type.
     */
    private static final float TEMP_HOT_THRESHOLD_F = 90.0f;
    private static final float TEMP_COLD_THRESHOLD_F = 30.0f;
    /**
     * 300000 ms is five minutes, so isFresh holds for a presence created less than five minutes
     * ago.
     */
    private static final long FRESH_THRESHOLD_MS = 300000L;

    /**
     * When true, getType reports every presence as BATTERY, so each one gets the charging title.
     */
    public static final boolean DEBUG_AMBIENT_POPOVER = false;

    /**
     * Transient caches do not survive serialization; null means not yet computed, so each is
     * rebuilt lazily after deserialization.
     */
    private transient AmbientPresenceController ambientPresenceController;
    private transient MessageController messageController;
    private transient UserSession userSession;
    private transient Boolean isNearby;
    private transient Boolean isInSameCity;
    /**
     * Unlike the neighboring caches, placeStatus is not transient, so a computed status is
     * serialized with the object.
     */
    private AmbientPresence$PlaceStatus placeStatus;
    private transient AmbientPresence$WeatherType weatherType;
    private transient String title;
    /**
     * Controller update count at which the location caches were last valid; null until the first
     * invalidateDataIfNecessary call.
     */
    private transient Integer nearbyVersionNumber;

    public AmbientPresence() {
        super();
    }

    public AmbientPresence(Long id) {
        super(id);
    }

    public AmbientPresence(Long id,
                           String fromJabberId,
                           Integer type,
                           Date serverTime,
                           Date createdAtServerTime,
                           Date expiresAtServerTime,
                           Long serverTimeDelta,
                           Date createdAtTime,
                           Date expiresAtLocalTime,
                           Integer priority,
                           byte[] payload)
    {
        super(id, fromJabberId, type, serverTime, createdAtServerTime, expiresAtServerTime, serverTimeDelta, createdAtTime, expiresAtLocalTime, priority, payload);
    }

    /**
     * The expiry is compared with a nanoTime-based millisecond clock rather than wall-clock time,
     * so the stored local times must be on that same clock for the result to mean anything.
     */
    public boolean isExpired() {
        return getExpiresAtLocalTime().getTime() < TimeUtil.nanosToMillis(System.nanoTime());
    }

    /**
     * Example: a clock reading of 1,000,000 ms and a local creation time of 940,000 give 60,000 ms
     * alive.
     */
    public long getAliveTimeMs() {
        return TimeUtil.nanosToMillis(System.nanoTime()) - getCreatedAtLocalTime().getTime();
    }

    /**
     * The && short-circuits, so the ONLINE payload cast only happens for ONLINE presences.
     * Example: a threshold of 500,000 ms plus a delta of 2,000 gives 502,000, so a clock of
     * 501,000 yields true.
     */
    public boolean isOnlinePayloadInThreshold() {
        return getType() == AmbientType.ONLINE &&
                TimeUtil.nanosToMillis(System.nanoTime()) < AmbientPresenceController.parseTimestamp(getPayloadAsOnline().getThreshold()).getTime() + getServerTimeDelta();
    }

    public boolean isFresh() {
        // Example: a clock of 1,000,000 gives a cutoff of 700,000, so a presence created at
        // 700,001 is fresh and one created at 700,000 is not.
        long thresholdMs = TimeUtil.nanosToMillis(System.nanoTime()) - FRESH_THRESHOLD_MS;
        return getCreatedAtLocalTime().getTime() > thresholdMs;
    }

    /**
     * These three getters fill transient fields on first use, so after deserialization they fetch
     * the singletons again.
     */
    private AmbientPresenceController getAmbientPresenceController() {
        if(ambientPresenceController == null) {
            ambientPresenceController = App.getSingleton(AmbientPresenceController.class);
        }
        return ambientPresenceController;
    }

    private MessageController getMessageController() {
        if(messageController == null) {
            messageController = App.getSingleton(MessageController.class);
        }
        return messageController;
    }

    private UserSession getUserSession() {
        if(userSession == null) {
            userSession = App.getSingleton(UserSession.class);
        }
        return userSession;
    }


    /**
     * Each payload accessor casts without checking and throws ClassCastException on a payload of
     * another type, so callers must match getType first, as getTitle's switch does.
     */
    public OnlineAmbientPayload getPayloadAsOnline() {
        return (OnlineAmbientPayload) getPayload();
    }

    public LocationAmbientPayload getPayloadAsLocation() {
        return (LocationAmbientPayload) getPayload();
    }

    public OpenPlacePayload getPayloadAsOpenPlace() {
        return (OpenPlacePayload) getPayload();
    }

    public BatteryAmbientPayload getPayloadAsBattery() {
        return (BatteryAmbientPayload) getPayload();
    }

    public DrivingAmbientPayload getPayloadAsDriving() { return (DrivingAmbientPayload) getPayload(); }

    public MusicAmbientPayload getPayloadAsMusic() {
        return (MusicAmbientPayload) getPayload();
    }


    /**
     * Any failed check, such as the NullPointerException from checkNotNull, is caught and turned
     * into false, so validation never throws; getFromJabberId being non-null is what isNearby and
     * isInSameCity rely on.
     */
    @Override
    public boolean validate() {
        try {
            // preconditions
            Preconditions.checkNotNull(getFromJabberId());
            Preconditions.checkNotNull(getServerTime());
            Preconditions.checkNotNull(getCreatedAtServerTime());
            Preconditions.checkNotNull(getExpiresAtServerTime());
            Preconditions.checkNotNull(getServerTimeDelta());
            Preconditions.checkNotNull(getCreatedAtLocalTime());
            Preconditions.checkNotNull(getExpiresAtLocalTime());
            Preconditions.checkNotNull(getPriority());
            Preconditions.checkNotNull(getType());
            Preconditions.checkNotNull(getPayload());

            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public String getTitle() {
        // For LOCATION presences this drops a cached title once the controller's update count has
        // moved, before the cache is consulted.
        invalidateDataIfNecessary();

        if(title == null) {
            String titleString = null;
            Context context = App.getContext();

            // ONLINE and OPEN_PLACE titles are rebuilt on every call
            switch (getType()) {
                case ONLINE:
                    // Inside the payload threshold the title reads online; otherwise it shows
                    // elapsed time by backdating the current wall-clock time by getAliveTimeMs.
                    if (isOnlinePayloadInThreshold()) {
                        titleString = context.getString(R.string.ambient_presence_title_online);
                    } else {
                        String formattedTime = TimeUtil.timeAgo(
                                context,
                                new Date(System.currentTimeMillis() - getAliveTimeMs()),
                                new Date(System.currentTimeMillis())).string;
                        titleString = formattedTime;
                    }

                    break;
                case BATTERY:
                    titleString = context.getString(R.string.ambient_presence_title_battery_charging);
                    title = titleString;
                    break;
                case RUNNING:
                    titleString = context.getString(R.string.ambient_presence_title_running);
                    title = titleString;
                    break;
                case CYCLING:
                    titleString = context.getString(R.string.ambient_presence_title_cycling);
                    title = titleString;
                    break;
                case OPEN_PLACE: {
                    OpenPlacePayload payload = getPayloadAsOpenPlace();
                    if (payload.isOpen()) {
                        // A null formatted time falls back to the plain open title without a
                        // closing time.
                        String time = TimeUtil$FoursquareUtil.formatFoursquareTime(payload.getUntilTime());
                        if (time != null) {
                            titleString = context.getString(R.string.ambient_presence_open_until, time);
                        } else {
                            titleString = context.getString(R.string.ambient_presence_open);
                        }
                    } else {
                        titleString = context.getString(R.string.ambient_presence_closed);
                    }
                    break;
                }
                case DRIVING: {
                    titleString = context.getString(R.string.ambient_presence_title_driving);
                    title = titleString;
                    break;
                }
                case MUSIC: {
                    // The artist from the music payload is the format argument of the title.
                    titleString = context.getString(R.string.ambient_presence_title_music, getPayloadAsMusic().getArtist());
                    title = titleString;
                    break;
                }
                case LOCATION:
                {
                    final LocationAmbientPayload payload = getPayloadAsLocation();
                    final boolean isInSameCity = isInSameCity();
                    // Within the viewer's city the neighborhood is preferred; an empty
                    // neighborhood, or any other city, falls back to the city name.
                    String location = (isInSameCity && !Strings.isNullOrEmpty(payload.getNeighborhood())) ? payload.getNeighborhood() : payload.getCity();

                    // Nearby takes precedence over weather, and weather is only added for other
                    // cities, so a same-city presence always shows the plain location.
                    if (isNearby()) {
                        location = context.getString(R.string.ambient_presence_title_nearby, location);
                    } else if (getWeatherType() != null && !isInSameCity) {
                        switch (getWeatherType()) {
                            case RAINING:
                                location = context.getString(R.string.ambient_presence_title_weather_raining, location);
                                break;
                            case SNOWING:
                                location = context.getString(R.string.ambient_presence_title_weather_snowing, location);
                                break;
                            case STORMY:
                                location = context.getString(R.string.ambient_presence_title_weather_stormy, location);
                                break;
                            case CLOUDY:
                                location = context.getString(R.string.ambient_presence_title_weather_cloudy, location);
                                break;
                            case THUNDERSTORM:
                                location = context.getString(R.string.ambient_presence_title_weather_thunderstorm, location);
                                break;
                            // HOT and COLD share one format that appends the payload's temperature
                            // text after the location.
                            case HOT:
                            case COLD:
                                String weatherDescription = AmbientPresenceUtil.getTemperatureText(payload.getWeather());
                                location = context.getString(R.string.ambient_presence_title_asterisk, location, weatherDescription);
                                break;
                            default:
                                // do nothing
                        }
                    }

                    titleString = location;
                    title = titleString;
                    break;
                }
            }

            // Uncached types return here, and any type the switch does not list returns null.
            return titleString;
        }

        return title;
    }

    public AmbientPresence$WeatherType getWeatherType() {
        // Non-LOCATION types and weather with only daytime info leave this null, so the check runs
        // again on the next call.
        if(weatherType == null && getType() == AmbientType.LOCATION) {
            LocationAmbientPayload payload = getPayloadAsLocation();

            if(!payload.getWeather().hasOnlyDaytimeInfo()) {
                LocationAmbientPayload.Weather weather = getPayloadAsLocation().getWeather();
                // Checks run in order and the first match wins: a condition containing both
                // thunderstorm and rain is THUNDERSTORM. Temperature decides only when no keyword
                // matches; clear at 95°F is HOT, clear at 60°F stays null.
                String condition = weather.getCondition().toLowerCase();
                if (condition.contains("thunderstorm")) {
                    weatherType = AmbientPresence$WeatherType.THUNDERSTORM;
                } else if (condition.contains("drizzle") || condition.contains("rain")) {
                    weatherType = AmbientPresence$WeatherType.RAINING;
                } else if (condition.contains("snow")) {
                    weatherType = AmbientPresence$WeatherType.SNOWING;
                } else if (condition.contains("sandstorm") || condition.contains("squalls") || condition.contains("funnel_cloud")) {
                    weatherType = AmbientPresence$WeatherType.STORMY;
                } else if (condition.contains("overcast") || condition.contains("mostly_cloudy")) {
                    weatherType = AmbientPresence$WeatherType.CLOUDY;
                } else if (weather.getTemperatureF() > TEMP_HOT_THRESHOLD_F) {
                    weatherType = AmbientPresence$WeatherType.HOT;
                } else if (weather.getTemperatureF() < TEMP_COLD_THRESHOLD_F) {
                    weatherType = AmbientPresence$WeatherType.COLD;
                }
            }
        }
        return weatherType;
    }

    public AmbientPresence$PlaceStatus getPlaceStatus() {
        // Computed once for OPEN_PLACE and then kept; every other type gets null.
        if(placeStatus == null && getType() == AmbientType.OPEN_PLACE) {
            placeStatus =  getPayloadAsOpenPlace().isOpen() ? AmbientPresence$PlaceStatus.OPEN : AmbientPresence$PlaceStatus.CLOSED;
        }

        return placeStatus;
    }

    /**
     * The first call only records the current count. Later, for LOCATION presences, a changed
     * count (say 3 recorded, 4 now) clears isNearby, isInSameCity and title and records the new
     * count; other types keep their first count.
     */
    private void invalidateDataIfNecessary() {
        int versionNumber = getAmbientPresenceController().getUpdateCount();
        if(nearbyVersionNumber == null) {
            nearbyVersionNumber = versionNumber;
        } else if(getType() == AmbientType.LOCATION && versionNumber != nearbyVersionNumber) {
            nearbyVersionNumber = versionNumber;
            isNearby = null;
            isInSameCity = null;
            title = null;
        }
    }

    public boolean isNearby() {
        boolean result = false;
        // Non-LOCATION types return false without caching anything.
        if(getType() == AmbientType.LOCATION) {
            invalidateDataIfNecessary();
            if(isNearby == null) {
                MessageController messageController = getMessageController();
                // Nearby needs location ambience enabled, a sender other than the current user, a
                // non-empty cover location and city, and both city and neighborhood matching them
                // ignoring case. The result is cached until the next invalidation.
                if(getAmbientPresenceController().isAmbientEnabled(AmbientType.LOCATION) && !getFromJabberId().equals(getUserSession().getMessagingId()) && !StringUtils.isEmpty(messageController.getCoverLocation()) &&
                        !StringUtils.isEmpty(messageController.getCoverCity()) &&
                        StringUtils.equalsIgnoreCase(getPayloadAsLocation().getCity(), messageController.getCoverCity()) &&
                        StringUtils.equalsIgnoreCase(getPayloadAsLocation().getNeighborhood(), messageController.getCoverLocation())) {
                    isNearby = true;
                } else {
                    isNearby = false;
                }
            }
            result = isNearby;
        }
        return result;
    }

    public boolean isInSameCity() {
        boolean result = false;
        if(getType() == AmbientType.LOCATION) {
            invalidateDataIfNecessary();
            if(isInSameCity == null) {
                MessageController messageController = getMessageController();
                // Decided from the city alone; equalsIgnoreCase treats two nulls as equal, so a
                // payload and a cover that both lack a city count as the same city.
                if(!getFromJabberId().equals(getUserSession().getMessagingId()) &&
                        StringUtils.equalsIgnoreCase(getPayloadAsLocation().getCity(), messageController.getCoverCity())) {
                    isInSameCity = true;
                } else {
                    isInSameCity = false;
                }
            }
            result = isInSameCity;
        }
        return result;
    }

    /**
     * Every type check in this class goes through this override, so the debug flag changes titles,
     * weather, place status and the flags together.
     */
    @Override
    public AmbientType getType() {
        return DEBUG_AMBIENT_POPOVER ? AmbientType.BATTERY : super.getType();
    }
}
