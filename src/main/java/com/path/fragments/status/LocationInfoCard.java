/*
 * Builds an ambient card for a location presence and fills it with text about place, weather and
 * temperature. The static showCard methods pack the neighborhood, city, weather, daytime flag,
 * both temperatures and an icon resource into an argument Bundle, then open the card through
 * openSettings. onCreateView reads those values back and composes the title and description. For
 * the viewer's own card (Origin.ME) the text describes the viewer's own weather or place. For
 * another user's card it compares their city and neighborhood with the values from
 * MessageController and picks text for an exact match, the same city, or a different city with its
 * weather. The fields set there are read later by getBackgroundColor, getTitleText,
 * getDescriptionText and bindPresence.
 */
package com.path.fragments.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.path.base.activities.BaseActivity;
import com.path.controllers.message.MessageController;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.payloads.presence.LocationAmbientPayload;
import com.path.server.path.model2.AmbientPresence;
import com.path.server.path.model2.AmbientPresence$WeatherType;
import com.path.util.AmbientPresenceUtil;
import com.path.util.AmbientPresenceUtil.PresenceLocation;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class LocationInfoCard extends AmbientCardFragment {

    /**
     * Unpacks a LOCATION presence payload into the explicit overload. A null presence or any other
     * type opens the card with every detail null; a null city then leads onCreateView to the
     * default title and description.
     */
    public static void showCard(BaseActivity activity, Origin origin, String userId, String jabberId, AmbientPresence ambientPresence) {
        if (ambientPresence != null && ambientPresence.getType() == AmbientType.LOCATION) {
            final LocationAmbientPayload payload = ambientPresence.getPayloadAsLocation();
            // Both temperature scales are passed. The icon resource is resolved here for the
            // POPOVER location, so the card can show it without keeping the presence object.
            showCard(activity, origin, userId, jabberId, payload.getNeighborhood(), payload.getCity(), ambientPresence.getWeatherType(),
                    payload.getWeather().isDaytime(), payload.getWeather().getTemperatureF(), payload.getWeather().getTemperatureC(),
                    AmbientPresenceUtil.getPresenceIconResource(ambientPresence, PresenceLocation.POPOVER));
        } else {
            showCard(activity, origin, userId, jabberId, null, null, null, null, null, null, null);
        }
    }

    /**
     * Each boxed detail is written only when it is non-null. A missing key lets onCreateView use
     * containsKey to restore the field as null, instead of reading a primitive default such as 0
     * or false.
     */
    public static void showCard(BaseActivity activity, Origin origin, String userId, String jabberId, String neighborhood, String city,
            AmbientPresence$WeatherType weatherType, Boolean daytime, Float temperatureF, Float temperatureC, Integer iconResId) {
        Bundle bundle = createArguments(jabberId, AmbientType.LOCATION, origin, userId);
        bundle.putString(EXTRA_NEIGHBORHOOD, neighborhood);
        bundle.putString(EXTRA_CITY, city);
        // Stored by enum name and read back with AmbientPresence$WeatherType.valueOf, which throws if the name
        // matches no constant.
        bundle.putString(EXTRA_WEATHER_TYPE, weatherType != null ? weatherType.name() : null);
        if (temperatureF != null) {
            bundle.putFloat(EXTRA_TEMPERATURE_F, temperatureF);
        }
        if (temperatureC != null) {
            bundle.putFloat(EXTRA_TEMPERATURE_C, temperatureC);
        }
        if (daytime != null) {
            bundle.putBoolean(EXTRA_IS_DAYTIME, daytime);
        }
        if (iconResId != null) {
            bundle.putInt(EXTRA_ICON_RES_ID, iconResId);
        }
        // Every card type in this package opens with the same "AMBIENT_SETTINGS" tag.
        openSettings(activity, LocationInfoCard.class, "AMBIENT_SETTINGS", bundle);
    }

    /**
     * The same keys are used by showCard to write and by onCreateView to read; renaming one side
     * silently drops that value.
     */
    private static final String EXTRA_NEIGHBORHOOD = "EXTRA_NEIGHBORHOOD";
    private static final String EXTRA_CITY = "EXTRA_CITY";
    private static final String EXTRA_IS_DAYTIME = "EXTRA_IS_DAYTIME";
    private static final String EXTRA_TEMPERATURE_F = "EXTRA_TEMPERATURE_F";
    private static final String EXTRA_TEMPERATURE_C = "EXTRA_TEMPERATURE_C";
    private static final String EXTRA_ICON_RES_ID = "EXTRA_ICON_RES_ID";
    private static final String EXTRA_WEATHER_TYPE = "EXTRA_WEATHER_TYPE";

    /**
     * These fields use boxed types so an absent value stays null. onCreateView and
     * getBackgroundColor check for null before using them.
     */
    private AmbientPresence$WeatherType weatherType;
    private Float temperatureF;
    private Float temperatureC;
    private Boolean daytime;
    /**
     * A null title or description means no case matched yet; the end of onCreateView replaces any
     * remaining null with the default text.
     */
    private String description;
    private String titleText;
    /**
     * These flags are set only on another user's card when the cities match. getBackgroundColor
     * gives exactLocationMatch top priority and uses neighborhoodKnown to block the HOT color.
     */
    private boolean neighborhoodKnown;
    private boolean exactLocationMatch;
    private Integer iconResId;

    /**
     * Supplies the viewer's current city and neighborhood, which are compared with the other
     * user's location.
     */
    @Inject MessageController messageController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments nothing is restored, and the card falls through to the default title
        // and description.
        if (args != null) {
            String neighborhood = args.getString(EXTRA_NEIGHBORHOOD);
            String city = args.getString(EXTRA_CITY);
            if (args.containsKey(EXTRA_TEMPERATURE_F)) {
                temperatureF = args.getFloat(EXTRA_TEMPERATURE_F);
            }
            if (args.containsKey(EXTRA_TEMPERATURE_C)) {
                temperatureC = args.getFloat(EXTRA_TEMPERATURE_C);
            }
            if (args.containsKey(EXTRA_IS_DAYTIME)) {
                daytime = args.getBoolean(EXTRA_IS_DAYTIME);
            }
            if (args.containsKey(EXTRA_ICON_RES_ID)) {
                iconResId = args.getInt(EXTRA_ICON_RES_ID);
            }
            String weatherTypeStr = args.getString(EXTRA_WEATHER_TYPE, null);
            if (weatherTypeStr != null) {
                weatherType = AmbientPresence$WeatherType.valueOf(weatherTypeStr);
            }
            // On the viewer's own card only the description is set, so the title later falls back
            // to the default. Weather text wins for five weather types; COLD, HOT and any type
            // without a case leave description null, so the place text below is used.
            if (getOrigin() == Origin.ME && !StringUtils.isEmpty(city)) {
                if (weatherType != null) {
                    switch (weatherType) {
                        case CLOUDY:
                            description = getString(2131230754, city);
                            break;
                        case STORMY:
                            description = getString(2131230757, city);
                            break;
                        case THUNDERSTORM:
                            description = getString(2131230759, city);
                            break;
                        case RAINING:
                            description = getString(2131230755, city);
                            break;
                        case SNOWING:
                            description = getString(2131230756, city);
                            break;
                    }
                }
                // Example: an empty neighborhood with city "X" gives the city-only string; a
                // non-empty neighborhood gives the two-argument string formatted with
                // neighborhood, then city.
                if (description == null) {
                    if (StringUtils.isEmpty(neighborhood)) {
                        description = getString(2131230741, city);
                    } else {
                        description = getString(2131230742, neighborhood, city);
                    }
                }
                // The temperature sentence is appended only when both scales are present; a single
                // scale is ignored.
                if (temperatureF != null && temperatureC != null) {
                    CharSequence temperatureStr = AmbientPresenceUtil.getTemperatureText(temperatureF, temperatureC);
                    description += " " + getString(2131230752, temperatureStr);
                }
            } else if (!StringUtils.isEmpty(getUserName()) && !StringUtils.isEmpty(city)) {
                String currentCity = messageController.getCoverCity();
                String currentNeighborhood = messageController.getCoverLocation();

                // equalsIgnoreCase is called on the non-null shared city, so a null current city
                // from MessageController simply counts as a different city.
                if (city.equalsIgnoreCase(currentCity)) {
                    // Exact match means the neighborhoods are equal ignoring case. Both flags are
                    // set, so getBackgroundColor picks its match color.
                    if (!StringUtils.isEmpty(neighborhood) && StringUtils.equalsIgnoreCase(neighborhood, currentNeighborhood)) {
                        titleText = getString(2131230788, getUserName());
                        description = getString(2131230747, getUserName(), city);
                        if (isSettingEnabled()) {
                            description += " " + getString(2131230743);
                        }
                        exactLocationMatch = true;
                        neighborhoodKnown = true;
                    } else if (!StringUtils.isEmpty(neighborhood)) {
                        titleText = getString(2131230789, neighborhood);
                        description = getString(2131230745, getUserName(), neighborhood, city);
                        if (isSettingEnabled()) {
                            description += " " + getString(2131230739);
                        }
                        neighborhoodKnown = true;
                    } else {
                        // Same city and no neighborhood shared: no title is set here, so the
                        // city-based title below is used.
                        description = getString(2131230746, getUserName(), city);
                        if (isSettingEnabled()) {
                            description += " " + getString(2131230739);
                        }
                    }
                } else {
                    // Different city: the weather type picks both title and description. Every
                    // case except CLOUDY adds an extra sentence when the setting is enabled.
                    if (weatherType != null) {
                        switch (weatherType) {
                            case CLOUDY:
                                titleText = getString(2131230784);
                                description = getString(2131230764, getUserName(), city);
                                break;
                            case STORMY:
                                titleText = getString(2131230792);
                                description = getString(2131230767, getUserName(), city);
                                if (isSettingEnabled()) {
                                    description += " " + getString(2131230751);
                                }
                                break;
                            case THUNDERSTORM:
                                titleText = getString(2131230793);
                                description = getString(2131230769, getUserName(), city);
                                if (isSettingEnabled()) {
                                    description += " " + getString(2131230753);
                                }
                                break;
                            case RAINING:
                                titleText = getString(2131230790);
                                description = getString(2131230765, getUserName(), city);
                                if (isSettingEnabled()) {
                                    description += " " + getString(2131230748);
                                }
                                break;
                            case SNOWING:
                                titleText = getString(2131230791);
                                description = getString(2131230766, getUserName(), city);
                                if (isSettingEnabled()) {
                                    description += " " + getString(2131230750);
                                }
                                break;
                            case COLD:
                            case HOT:
                                // COLD and HOT set the title and temperature description only when
                                // both scales are known; HOT and COLD choose different titles.
                                if (temperatureF != null && temperatureC != null) {
                                    if (weatherType == AmbientPresence$WeatherType.HOT) {
                                        titleText = getString(2131230787);
                                    } else {
                                        titleText = getString(2131230785);
                                    }
                                    CharSequence temperatureStr = AmbientPresenceUtil.getTemperatureText(temperatureF, temperatureC);
                                    description = getString(2131230768, getUserName(), city, temperatureStr);
                                }
                                if (isSettingEnabled()) {
                                    description += " " + getString(2131230738);
                                }
                                break;
                        }
                    }
                    // Covers a null weather type and any type without a case above.
                    if (description == null) {
                        description = getString(2131230744, getUserName(), city);
                        if (isSettingEnabled()) {
                            description += " " + getString(2131230738);
                        }
                    }
                }
                // Any branch of another user's card that left the title unset gets a title
                // formatted with the city.
                if (titleText == null) {
                    titleText = getString(2131230783, city);
                }
            }
        }

        // The defaults are loaded on every call, including when the arguments were missing.
        String defaultTitleText = getString(2131230786);
        String defaultDescriptionText = getString(2131230740);
        if (titleText == null) {
            titleText = defaultTitleText;
        }
        // A specific description keeps its own text when the setting is enabled. When the setting
        // is disabled, the default sentence is appended after a space, giving "specific text" + "
        // " + "default text".
        if (description == null) {
            description = defaultDescriptionText;
        } else if (!isSettingEnabled()) {
            description += " " + defaultDescriptionText;
        }
        return v;
    }

    /**
     * Uses the icon resource passed in the arguments when there is one; otherwise the base class
     * binds its own icon.
     */
    @Override
    protected void bindPresence() {
        if (iconResId == null) {
            super.bindPresence();
        } else {
            presenceIcon.setAmbientPresence(iconResId, PresenceLocation.POPOVER, getAmbientType(), false);
        }
    }

    /**
     * The checks run in priority order: exact location match, then HOT weather with no known
     * neighborhood, then day or night when daytime is known, then a fallback. Example: another
     * user in a different city with HOT weather and daytime true still gets the HOT color, because
     * that check comes before daytime.
     */
    @Override
    protected int getBackgroundColor() {
        if (exactLocationMatch) {
            return getResources().getColor(2131427341);
        } else if (weatherType != null && weatherType == AmbientPresence$WeatherType.HOT && !neighborhoodKnown) {
            return getResources().getColor(2131427336);
        } else if (daytime != null) {
            return daytime ? getResources().getColor(2131427334) : getResources().getColor(2131427343);
        } else {
            return getResources().getColor(2131427348);
        }
    }

    /**
     * Returns the text fixed in onCreateView; it stays null until that method has run.
     */
    @Override
    protected String getTitleText() {
        return titleText;
    }

    @Override
    protected String getDescriptionText() {
        return description;
    }
}
