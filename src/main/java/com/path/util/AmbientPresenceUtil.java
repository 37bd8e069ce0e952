/*
 * Maps ambient presence data (type, weather, place status, nearby) to resource ids for three
 * display locations, sets up clicks that open type-specific info cards, picks colours, and formats
 * temperatures. Static lookups fill one AmbientPresenceIconContainer per PresenceLocation in a
 * shared map on first use and then read from it. Click set-up stores an AmbientPresenceClickInfo
 * on the view under clickTagKey and attaches one shared listener, which later passes that info to
 * openInfoCard. The injected instance keeps weak references to icons, and adding an icon starts
 * one repeating animator. Its setter pushes each frame to every live icon, and the animator stops
 * when no icons remain or while a list flings or a transition runs.
 */
package com.path.util;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;

import com.path.R;
import com.path.base.App;
import com.path.base.activities.BaseActivity;
import com.path.base.util.TransitionHelper;
import com.path.common.IgnoreProguard;
import com.path.common.util.ViewTagger;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Maps;
import com.path.controllers.AmbientPresenceController;
import com.path.fragments.status.AmbientCardFragment;
import com.path.fragments.status.BatteryInfoCard;
import com.path.fragments.status.LocationInfoCard;
import com.path.fragments.status.MusicInfoCard;
import com.path.fragments.status.OpenPlaceInfoCard;
import com.path.fragments.status.TransitInfoCard;
import com.path.fragments.status.WorkoutInfoCard;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.payloads.presence.LocationAmbientPayload;
import com.path.server.path.model2.AmbientPresence;
import com.path.server.path.model2.AmbientPresence$PlaceStatus;
import com.path.server.path.model2.AmbientPresence$WeatherType;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Messageable;
import com.path.views.AmbientPresenceIcon;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AmbientPresenceUtil {
	
	/**
	 * Key for the click info stored with ViewTagger; String.hashCode is fixed by the language, so
	 * the key is the same on every run and for every view.
	 */
	public static final int clickTagKey = "tag_key_click".hashCode();

	public static enum PresenceLocation {
		LIST,
		POPOVER,
		CHAT
	}
	
	/**
	 * Cache of resource tables, one per location, each built by initContainer on first use and
	 * then reused; every public lookup checks this map first, so callers need no set-up call.
	 */
	private static HashMap<PresenceLocation, AmbientPresenceIconContainer> containers = Maps.newHashMap();
	public static int getTypeLabelResource(AmbientType type, PresenceLocation loc) {
		if (!containers.containsKey(loc)) {
			initContainer(loc);
		}
		return containers.get(loc).getTypeLabelResource(type);
	}

	public static int getLabelResource(AmbientPresence presence, PresenceLocation loc) {
		if (!containers.containsKey(loc)) {
			initContainer(loc);
		}

		// Checks run in a fixed order: nearby wins over weather, and weather wins over the plain
		// type label.
		if (presence.isNearby()) {
			return containers.get(loc).getNearbyLabelResource();
		}
		// Weather only counts when the other person is in a different city; this branch also needs
		// a location payload with weather, since it reads isDaytime from it, and the label then
		// comes from the container's hot, daytime or nighttime id rather than the per-weather icon
		// table.
		if (presence.getWeatherType() != null && !presence.isInSameCity()) {
			return getWeatherIconResource(presence.getWeatherType(), presence.getPayloadAsLocation().getWeather().isDaytime(), loc);
		}
		return getTypeLabelResource(presence.getType(), loc);
	}

	/**
	 * LOCATION with weather gives the hot id (only when not in the same city) or a daytime or
	 * nighttime id, OPEN_PLACE defers to its open or closed text, and every other type, including
	 * LOCATION without weather, gets one shared id. These ids equal the ones LIST stores as its
	 * hot, daytime and nighttime ids and as its ONLINE and LOCATION text.
	 */
	public static int getPresenceTextResource(AmbientPresence presence) {
		if (presence.getType() == AmbientType.LOCATION && presence.getPayloadAsLocation().getWeather() != null) {
			if (presence.getWeatherType() == AmbientPresence$WeatherType.HOT && !presence.isInSameCity()) {
				return 2131427336;
			}
			return presence.getPayloadAsLocation().getWeather().isDaytime() ? 2131427334 : 2131427343;
		} else if (presence.getType() == AmbientType.OPEN_PLACE) {
			// The payload's open flag is turned into a PlaceStatus so the open and closed text
			// comes from one method.
			return getPlaceStatusTextResource(presence.getPayloadAsOpenPlace().isOpen() ? AmbientPresence$PlaceStatus.OPEN : AmbientPresence$PlaceStatus.CLOSED);
		} else {
			return 2131427338;
		}
	}

	/**
	 * Any status other than OPEN, including null, gets the closed text id.
	 */
	public static int getPlaceStatusTextResource(AmbientPresence$PlaceStatus status) {
		if (status == AmbientPresence$PlaceStatus.OPEN) {
			return 2131427346;
		} else {
			return 2131427345;
		}
	}

	/**
	 * Same order as getLabelResource, with one extra step: nearby, then weather when not in the
	 * same city, then place status, then the type icon. Unlike the label path, the weather icon
	 * here comes from the per-weather table, so RAINING maps to this location's rain drawable.
	 */
	public static int getPresenceIconResource(AmbientPresence presence, PresenceLocation loc) {
		if (!containers.containsKey(loc)) {
			initContainer(loc);
		}

		if (presence.isNearby()) {
			return containers.get(loc).getNearbyIconResource();
		}
		if (presence.getWeatherType() != null && !presence.isInSameCity()) {
			return getWeatherIconResource(presence.getWeatherType(), loc);
		}
		if (presence.getPlaceStatus() != null) {
			return getPresencePlaceStatusIconResource(presence, loc);
		}
		return getTypeIconResource(presence.getType(), loc);
	}

	public static int getTypeIconResource(AmbientType type, PresenceLocation loc) {
		if (!containers.containsKey(loc)) {
			initContainer(loc);
		}
		return containers.get(loc).getTypeIconResource(type);
	}

	public static int getWeatherIconResource(AmbientPresence$WeatherType weather, PresenceLocation loc) {
		if (!containers.containsKey(loc)) {
			initContainer(loc);
		}
		return containers.get(loc).getWeatherIconResource(weather);
	}

	public static int getPresencePlaceStatusIconResource(AmbientPresence presence, PresenceLocation loc) {
		return getPlaceStatusIconResource(presence.getPlaceStatus(), loc);
	}

	public static int getPlaceStatusIconResource(AmbientPresence$PlaceStatus status, PresenceLocation loc) {
		if (!containers.containsKey(loc)) {
			initContainer(loc);
		}

		AmbientPresenceIconContainer container = containers.get(loc);
		// Only POPOVER fills place status icons, so CHAT and LIST always fall back to their
		// OPEN_PLACE type icon; a null status is not a key in the HashMap, so it takes the
		// fallback too.
		if (container.hasPlaceStatusIconResource(status)) {
			return container.getPlaceStatusIconResource(status);
		}

		return container.getTypeIconResource(AmbientType.OPEN_PLACE);
	}

	/**
	 * Chooses between the container's three single ids. Example for CHAT: CLOUDY at night gives
	 * nighttimeIconResource, and HOT gives hotIconResource whatever the time of day.
	 */
	public static int getWeatherIconResource(AmbientPresence$WeatherType weather, boolean daytime, PresenceLocation loc) {
		if (!containers.containsKey(loc)) {
			initContainer(loc);
		}
		return containers.get(loc).getWeatherIconResource(daytime, weather);
	}

	/**
	 * The container falls back to a shared id when this location has no text for the type, so this
	 * lookup does not fail on a missing key.
	 */
	public static int getTypeTextResource(AmbientType type, PresenceLocation loc) {
		if (!containers.containsKey(loc)) {
			initContainer(loc);
		}
		return containers.get(loc).getTypeTextResource(type);
	}

	// fills the resource tables used for one presence location
	private static void initContainer(PresenceLocation loc) {
		// Each location fills a different subset of the tables; whatever is not filled stays empty
		// or 0, and the lookups above rely on that to choose fallbacks.
		AmbientPresenceIconContainer container = new AmbientPresenceIconContainer();

		switch (loc) {
			// CHAT fills labels, type icons, weather icons and the single ids, but no type texts
			// and no place status icons.
			case CHAT:
				// Each loop walks every enum value but only puts the cases named in its switch;
				// any other value gets no entry.
				for (AmbientType type : AmbientType.values()) {
					switch (type) {
						case OPEN_PLACE:
						case ONLINE:
						case LOCATION:
							// OPEN_PLACE, ONLINE and LOCATION share one label id and one icon
							// here.
							container.typeLabelResources.put(type, 2131427407);
							container.typeIconResources.put(type, 2130837665);
							break;
						case MUSIC:
							container.typeLabelResources.put(type, 2131427340);
							container.typeIconResources.put(type, R.drawable.ambient_music);
							break;
						case DRIVING:
							container.typeLabelResources.put(type, 2131427354);
							container.typeIconResources.put(type, R.drawable.ambient_driving);
							break;
						case RUNNING:
							container.typeLabelResources.put(type, 2131427356);
							container.typeIconResources.put(type, R.drawable.ambient_running);
							break;
						case CYCLING:
							container.typeLabelResources.put(type, 2131427356);
							container.typeIconResources.put(type, R.drawable.ambient_cycling);
							break;
						case BATTERY:
							container.typeLabelResources.put(type, 2131427333);
							container.typeIconResources.put(type, R.drawable.ambient_battery);
							break;
					}
				}

				for (AmbientPresence$WeatherType type : AmbientPresence$WeatherType.values()) {
					switch (type) {
						case COLD: container.weatherIconResources.put(type, R.drawable.ambient_cold); break;
						case HOT: container.weatherIconResources.put(type, R.drawable.ambient_hot); break;
						case CLOUDY: container.weatherIconResources.put(type, R.drawable.ambient_cloudy); break;
						case RAINING: container.weatherIconResources.put(type, R.drawable.ambient_rain); break;
						case SNOWING: container.weatherIconResources.put(type, R.drawable.ambient_snow); break;
						case STORMY: container.weatherIconResources.put(type, R.drawable.ambient_stormy); break;
						case THUNDERSTORM: container.weatherIconResources.put(type, R.drawable.ambient_thunderstorm); break;
					}
				}

				// Read through getWeatherIconResource(daytime, weather), which is the path
				// getLabelResource takes for weather.
				container.daytimeIconResource = 2131427335;
				container.nighttimeIconResource = 2131427344;
				container.hotIconResource = 2131427337;

				container.nearbyLabelResource = 2131427342;
				container.nearbyIconResource = R.drawable.ambient_nearby;

				break;
			// LIST is the only location that fills type texts, so getTypeTextResource returns
			// per-type ids only here.
			case LIST:
				for (AmbientType type : AmbientType.values()) {
					switch (type) {
						// OPEN_PLACE differs from ONLINE and LOCATION here only in its text id.
						case OPEN_PLACE:
							container.typeLabelResources.put(type, 2131427407);
							container.typeIconResources.put(type, 2130837665);
							container.typeTextResources.put(type, 2131427407);
							break;
						case ONLINE:
						case LOCATION:
							container.typeLabelResources.put(type, 2131427407);
							container.typeIconResources.put(type, 2130837665);
							container.typeTextResources.put(type, 2131427338);
							break;
						case MUSIC:
							container.typeLabelResources.put(type, 2131427339);
							container.typeIconResources.put(type, R.drawable.ambient_music_list);
							container.typeTextResources.put(type, 2131427339);
							break;
						case DRIVING:
							container.typeLabelResources.put(type, 2131427353);
							container.typeIconResources.put(type, R.drawable.ambient_driving_list);
							container.typeTextResources.put(type, 2131427353);
							break;
						case RUNNING:
							container.typeLabelResources.put(type, 2131427355);
							container.typeIconResources.put(type, R.drawable.ambient_running_list);
							container.typeTextResources.put(type, 2131427355);
							break;
						case CYCLING:
							container.typeLabelResources.put(type, 2131427355);
							container.typeIconResources.put(type, R.drawable.ambient_cycling_list);
							container.typeTextResources.put(type, 2131427355);
							break;
						case BATTERY:
							container.typeLabelResources.put(type, 2131427332);
							container.typeIconResources.put(type, R.drawable.ambient_battery_list);
							container.typeTextResources.put(type, 2131427332);
							break;
					}
				}

				for (AmbientPresence$WeatherType type : AmbientPresence$WeatherType.values()) {
					switch (type) {
						case COLD: container.weatherIconResources.put(type, R.drawable.ambient_cold_list); break;
						case HOT: container.weatherIconResources.put(type, R.drawable.ambient_hot_list); break;
						case CLOUDY: container.weatherIconResources.put(type, R.drawable.ambient_cloudy_list); break;
						case RAINING: container.weatherIconResources.put(type, R.drawable.ambient_rain_list); break;
						case SNOWING: container.weatherIconResources.put(type, R.drawable.ambient_snow_list); break;
						case STORMY: container.weatherIconResources.put(type, R.drawable.ambient_stormy_list); break;
						case THUNDERSTORM: container.weatherIconResources.put(type, R.drawable.ambient_thunderstorm_list); break;
					}
				}

				container.daytimeIconResource = 2131427334;
				container.nighttimeIconResource = 2131427343;
				container.hotIconResource = 2131427336;

				container.nearbyLabelResource = 2131427341;
				container.nearbyIconResource = R.drawable.ambient_nearby_list;

				break;
			// POPOVER uses small icons and one shared label id for every filled type. It sets no
			// type texts and no daytime, nighttime, hot or nearby label ids, so those stay 0.
			// OPEN_PLACE gets only a label, and ONLINE gets no entry at all.
			case POPOVER:
				for (AmbientType type : AmbientType.values()) {
					switch (type) {
						case OPEN_PLACE:
							container.typeLabelResources.put(type, 2131427407);
							break;
						case LOCATION:
							container.typeLabelResources.put(type, 2131427407);
							container.typeIconResources.put(type, R.drawable.ambient_location_mini);
							break;
						case MUSIC:
							container.typeLabelResources.put(type, 2131427407);
							container.typeIconResources.put(type, R.drawable.ambient_music_mini);
							break;
						case DRIVING:
							container.typeLabelResources.put(type, 2131427407);
							container.typeIconResources.put(type, R.drawable.ambient_driving_mini);
							break;
						case RUNNING:
							container.typeLabelResources.put(type, 2131427407);
							container.typeIconResources.put(type, R.drawable.ambient_running_mini);
							break;
						case CYCLING:
							container.typeLabelResources.put(type, 2131427407);
							container.typeIconResources.put(type, R.drawable.ambient_cycling_mini);
							break;
						case BATTERY:
							container.typeLabelResources.put(type, 2131427407);
							container.typeIconResources.put(type, R.drawable.ambient_battery_mini);
							break;
					}
				}

				for (AmbientPresence$WeatherType type : AmbientPresence$WeatherType.values()) {
					switch (type) {
						case COLD: container.weatherIconResources.put(type, R.drawable.ambient_cold_mini); break;
						case HOT: container.weatherIconResources.put(type, R.drawable.ambient_hot_mini); break;
						case CLOUDY: container.weatherIconResources.put(type, R.drawable.ambient_cloudy_mini); break;
						case RAINING: container.weatherIconResources.put(type, R.drawable.ambient_rain_mini); break;
						case SNOWING: container.weatherIconResources.put(type, R.drawable.ambient_snow_mini); break;
						case STORMY: container.weatherIconResources.put(type, R.drawable.ambient_stormy_mini); break;
						case THUNDERSTORM: container.weatherIconResources.put(type, R.drawable.ambient_thunderstorm_mini); break;
					}
				}

				// Only here does getPlaceStatusIconResource find an entry instead of taking its
				// fallback.
				for (AmbientPresence$PlaceStatus status : AmbientPresence$PlaceStatus.values()) {
					switch (status) {
						case OPEN: container.placeStatusIconResources.put(status, 2130837625); break;
						case CLOSED: container.placeStatusIconResources.put(status, R.drawable.ambient_location_closed_mini); break;
					}
				}

				container.nearbyIconResource = R.drawable.ambient_location_mini;

				break;
		}

		// Stored once filled; later calls for this location reuse it without rebuilding.
		containers.put(loc, container);
	}

	/**
	 * With more than one member and a known sender, this returns the first member, in
	 * getMessageables order, whose presence is ONLINE or LOCATION, skipping members that have
	 * none. With exactly one member and a known sender it returns that member's presence of any
	 * type, which may be null. Zero members or an unknown sender give null.
	 */
	public static AmbientPresence findAmbientPresence(Conversation conversation) {
		if (conversation.getMessageables().size() > 1 && conversation.isSenderKnown()) {
			for (Messageable user : conversation.getMessageables()) {
				AmbientPresence presence = App.get(AmbientPresenceController.class).getPresence(user);
				if (presence == null) {
					continue;
				}

				if (presence.getType() == AmbientType.ONLINE || presence.getType() == AmbientType.LOCATION) {
					return presence;
				}
			}
		} else if (conversation.getMessageables().size() == 1 && conversation.isSenderKnown()) {
			return App.get(AmbientPresenceController.class).getPresence(conversation.getMessageables().get(0));
		}
		return null;
	}

	/**
	 * For a type with no presence or user: the card later opens with a null presence, name and id.
	 */
	public static void setClickInfo(View v, AmbientType presenceType, AmbientCardFragment.Origin origin) {
		setClickInfo(v, presenceType, origin, null, null, null);
	}

	/**
	 * Does nothing when presence is null, so any earlier click info and listener stay on the view.
	 */
	public static void setClickInfo(View v, AmbientPresence presence, AmbientCardFragment.Origin origin, Messageable user) {
		if (presence != null) {
			setClickInfo(v, presence.getType(), origin, presence, user);
		}
	}

	public static void setClickInfo(View v, AmbientType presenceType, AmbientCardFragment.Origin origin, AmbientPresence presence, Messageable messageable) {
		if (messageable != null) {
			setClickInfo(v, presenceType, origin, presence, messageable.getFirstName(), messageable.getJabberId());
		} else {
			setClickInfo(v, presenceType, origin, presence, null, null);
		}
	}

	/**
	 * Every overload ends here. The info goes on the view under clickTagKey, and the shared
	 * listener reads it back at click time, so a view bound again to another presence only needs
	 * this call again.
	 */
	public static void setClickInfo(View v, AmbientType presenceType, AmbientCardFragment.Origin origin, AmbientPresence presence, String userName, String jabberId) {
		AmbientPresenceClickInfo info = new AmbientPresenceClickInfo(presenceType, origin, presence, userName, jabberId);
		ViewTagger.setTag(v, clickTagKey, info);
		v.setOnClickListener(clickListener);
	}

	/**
	 * Removes both the stored info and the listener; the listener would ignore a view without info
	 * anyway.
	 */
	public static void clearClickInfo(View v) {
		ViewTagger.setTag(v, clickTagKey, null);
		v.setOnClickListener(null);
	}

	/**
	 * Fields are package-private because openInfoCard reads them directly; userName, jabberId and
	 * presence may be null.
	 */
	public static class AmbientPresenceClickInfo {
		AmbientType ambientType;
		AmbientCardFragment.Origin origin;
		AmbientPresence presence;
		String userName;
		String jabberId;

		/**
		 * Needs a non-null presence, since the type is read from it.
		 */
		public AmbientPresenceClickInfo(AmbientPresence presence, AmbientCardFragment.Origin origin, Messageable user) {
			this(presence.getType(), origin, presence, user);
		}

		public AmbientPresenceClickInfo(AmbientType ambientType, AmbientCardFragment.Origin origin, AmbientPresence presence, Messageable messageable) {
			this(ambientType, origin, presence, messageable != null ? messageable.getFirstName() : null, messageable != null ? messageable.getJabberId() : null);
		}

		public AmbientPresenceClickInfo(AmbientType ambientType, AmbientCardFragment.Origin origin, AmbientPresence presence, String userName, String jabberId) {
			this.ambientType = ambientType;
			this.origin = origin;
			this.presence = presence;
			this.userName = userName;
			this.jabberId = jabberId;
		}
	}

	/**
	 * Dispatches on the stored type; RUNNING and CYCLING share the workout card, and a type
	 * without a case, such as ONLINE, opens nothing.
	 */
	public static void openInfoCard(BaseActivity activity, AmbientPresenceClickInfo info) {
		switch (info.ambientType) {
			case DRIVING:
				TransitInfoCard.showCard(activity, info.origin, info.userName, info.jabberId, info.presence);
				break;
			case RUNNING:
			case CYCLING:
				WorkoutInfoCard.show(activity, info.origin, info.userName, info.jabberId, info.presence);
				break;
			case MUSIC:
				MusicInfoCard.showCard(activity, info.origin, info.userName, info.jabberId, info.presence);
				break;
			case BATTERY:
				BatteryInfoCard.show(activity, info.origin, info.userName, info.jabberId, info.presence);
				break;
			case LOCATION:
				LocationInfoCard.showCard(activity, info.origin, info.userName, info.jabberId, info.presence);
				break;
			case OPEN_PLACE:
				OpenPlaceInfoCard.showCard(activity, info.origin, info.userName, info.jabberId, info.presence);
				break;
			default:
				break;
		}
	}

	/**
	 * The colour a presence type is drawn in. ONLINE, LOCATION and OPEN_PLACE use the checked-in
	 * icon and have no background colour of their own.
	 */
	public static int getBackgroundColorResId(AmbientType type, PresenceLocation loc) {
		// The loc argument is not read, so callers may pass null.
		switch (type) {
			case MUSIC: return R.color.ambient_color_music;
			case DRIVING: return R.color.ambient_color_driving;
			case RUNNING:
			case CYCLING: return R.color.ambient_color_workout;
			case BATTERY: return R.color.ambient_color_battery;
			default: return R.color.no_background;
		}
	}

	/**
	 * A place status takes priority over the type, so an open place gets the open colour whatever
	 * its type.
	 */
	public static int getBackgroundColorResId(AmbientPresence presence, PresenceLocation loc) {
		if (presence.getPlaceStatus() != null) {
			return getStatusColor(presence.getPlaceStatus());
		}
		return getBackgroundColorResId(presence.getType(), loc);
	}

	/**
	 * The ring takes the type colour; types without a background colour get a ring colour anyway.
	 */
	public static int getRingColorResId(AmbientType type, PresenceLocation loc) {
		// Example: MUSIC keeps ambient_color_music, while LOCATION gets no_background from the
		// lookup and has it swapped for ambient_color_location.
		int colorResId = getBackgroundColorResId(type, loc);
		return colorResId != R.color.no_background ? colorResId : R.color.ambient_color_location;
	}

	/**
	 * Order: place status colour, then the nearby colour, then the type's ring colour.
	 */
	public static int getRingColorResId(AmbientPresence presence) {
		if (presence.getPlaceStatus() != null) {
			return getStatusColor(presence.getPlaceStatus());
		}
		// null is passed as the location because the colour lookup does not read it.
		return presence.isNearby() ? R.color.ambient_color_nearby : getRingColorResId(presence.getType(), null);
	}

	public static int getStatusColor(AmbientPresence$PlaceStatus status) {
		return status == AmbientPresence$PlaceStatus.OPEN ? R.color.ambient_color_open : R.color.ambient_color_closed;
	}

	public static String getTemperatureText(LocationAmbientPayload.Weather weather) {
		return getTemperatureText(weather.getTemperatureF(), weather.getTemperatureC());
	}

	/**
	 * Only an exact match with Locale.US uses Fahrenheit; every other locale, including other
	 * English ones, uses Celsius. Math.round rounds half up, so 71.5F shows 72 and -0.5C shows 0.
	 */
	public static String getTemperatureText(float temperatureF, float temperatureC) {
		if (Locale.getDefault().equals(Locale.US)) {
			return App.getContext().getString(R.string.ambient_temperature_f, Math.round(temperatureF));
		} else {
			return App.getContext().getString(R.string.ambient_temperature_c, Math.round(temperatureC));
		}
	}

	/**
	 * One listener for every view; it keeps no state of its own, because each view carries its own
	 * click info.
	 */
	private static final View.OnClickListener clickListener = new AmbientPresenceClickListener();

	@Inject
	public AmbientPresenceUtil() {}

	// list of weakreferences to prevent memory leaks of old views
	private List<WeakReference<AmbientPresenceIcon>> iconRefs = Lists.newArrayList();

	/**
	 * Registers an icon once, compared by identity, then makes sure the ring animator exists and
	 * is running unless a fling or transition holds it off; an icon already present returns before
	 * the animator is touched.
	 */
	public void addIcon(AmbientPresenceIcon pi) {
		for (WeakReference<AmbientPresenceIcon> ref : iconRefs) {
			if (ref.get() == pi) {
				// we already have it
				return;
			}
		}
		iconRefs.add(new WeakReference<AmbientPresenceIcon>(pi));

		buildRingAnimation();
	}

	/**
	 * Drops the given icon and any reference whose icon has been collected; once the list is empty
	 * the animator is stopped.
	 */
	public void removeIcon(AmbientPresenceIcon pi) {
		for (Iterator<WeakReference<AmbientPresenceIcon>> it = iconRefs.iterator(); it.hasNext(); ) {
			WeakReference<AmbientPresenceIcon> ref = it.next();
			if (ref.get() == pi || ref.get() == null) {
				it.remove();
			}
		}

		if (iconRefs.size() == 0) {
			stopAndClearIcons();
		}
	}

	private ObjectAnimator ringAnimator;
	private boolean scrolling = false;

	/**
	 * Builds the animator once and reuses it afterwards; it animates this object's
	 * ringAnimatorValue property, so it calls setRingAnimatorValue on every frame.
	 */
	private void buildRingAnimation() {
		if (ringAnimator == null) {
			// Keyframes: value 1 at the start, 0 at fraction 0.3, held at 0 to the end. The
			// accelerate interpolator squares the elapsed fraction first, so the drop to 0 ends
			// near 0.55 of the cycle, about 1.6 s of the 3 s, and the ring stays at 0 for the
			// rest.
			ringAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
					PropertyValuesHolder.ofKeyframe("ringAnimatorValue",
							Keyframe.ofFloat(0, 1),
							Keyframe.ofFloat(0.3f, 0),
							Keyframe.ofFloat(1, 0)
					)
			);

			ringAnimator.setDuration(3000);
			ringAnimator.setInterpolator(new AccelerateInterpolator());
			// Repeats without end, restarting from 1 each cycle; it only stops through
			// stopRingAnimation.
			ringAnimator.setRepeatCount(ObjectAnimator.INFINITE);
			ringAnimator.setRepeatMode(ObjectAnimator.RESTART);
		}

		// Also runs when an icon is added after the animator was built, which restarts it if it
		// was stopped for an empty list.
		startRingAnimation();
	}

	/**
	 * Last value set by the animator, from 0 to 1.
	 */
	private float ringAnimatorValue;

    // don't let this disconnect with Proguard (used as an ObjectAnimator)
    @IgnoreProguard
    public void setRingAnimatorValue(float value) {
		ringAnimatorValue = value;

		// Scales the value to 0 to 127 for the icons: 1 gives (int) 127.5 = 127, 0.5 gives 63, and
		// 0 gives 0.
		int colorValue = (int) (0.5f * ringAnimatorValue * 255);

		for (Iterator<WeakReference<AmbientPresenceIcon>> it = iconRefs.iterator(); it.hasNext(); ) {
			WeakReference<AmbientPresenceIcon> ref = it.next();
			// Cleared references are pruned on every frame, so icons collected without a
			// removeIcon call drop out here.
			if (ref.get() == null) {
				it.remove();
			} else {
				ref.get().setRingAnimatorValue(ringAnimatorValue, colorValue);
			}
		}

		// With no icons left, the animator is cancelled from inside its own update and the list is
		// cleared.
		if (iconRefs.size() == 0) {
			stopAndClearIcons();
		}
	}

	/**
	 * Keeps the animator object, so a later addIcon restarts the same one.
	 */
	private void stopAndClearIcons() {
		stopRingAnimation();
		iconRefs.clear();
	}

    @IgnoreProguard
	public float getRingAnimatorValue() {
		return ringAnimatorValue;
	}

	/**
	 * Cancel leaves the value at its last frame; the running check makes repeated calls do
	 * nothing.
	 */
	public void stopRingAnimation() {
		if (ringAnimator != null && ringAnimator.isRunning()) {
			ringAnimator.cancel();
		}
	}

	/**
	 * Does nothing before the first addIcon has built the animator, while it is already running,
	 * or while the scrolling flag is set.
	 */
	public void startRingAnimation() {
		if (ringAnimator != null && !ringAnimator.isRunning() && !scrolling) {
			ringAnimator.start();
		}
	}

	/**
	 * Same shape as AbsListView.OnScrollListener's callback. A fling, or any state while a
	 * transition is running, sets the scrolling flag and stops the ring. Idle or touch scrolling
	 * with no transition clears the flag and starts the ring again.
	 */
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING && !TransitionHelper.isTransitionRunning()) {
			scrolling = false;
			startRingAnimation();
		} else {
			scrolling = true;
			stopRingAnimation();
		}
	}

	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Resource tables for one location, each filled once by initContainer; int fields left unset
	 * read as 0.
	 */
	static class AmbientPresenceIconContainer {
		final HashMap<AmbientType, Integer> typeTextResources = Maps.newHashMap();
		final HashMap<AmbientType, Integer> typeLabelResources = Maps.newHashMap();
		final HashMap<AmbientType, Integer> typeIconResources = Maps.newHashMap();

		final HashMap<AmbientPresence$WeatherType, Integer> weatherIconResources = Maps.newHashMap();

		final HashMap<AmbientPresence$PlaceStatus, Integer> placeStatusIconResources = Maps.newHashMap();

		int daytimeIconResource;
		int nighttimeIconResource;
		int hotIconResource;

		int nearbyLabelResource;
		int nearbyIconResource;

		/**
		 * Requires the type to be in the table: a missing key unboxes null and throws
		 * NullPointerException rather than returning 0.
		 */
		final int getTypeIconResource(AmbientType type) {
			return typeIconResources.get(type);
		}

		final int getWeatherIconResource(AmbientPresence$WeatherType type) {
			return weatherIconResources.get(type);
		}

		final int getPlaceStatusIconResource(AmbientPresence$PlaceStatus status) {
			return placeStatusIconResources.get(status);
		}

		/**
		 * Lets callers check before calling getPlaceStatusIconResource, which would throw on a
		 * missing status.
		 */
		final boolean hasPlaceStatusIconResource(AmbientPresence$PlaceStatus status) {
			return placeStatusIconResources.containsKey(status);
		}

		public int getNearbyIconResource() {
			return nearbyIconResource;
		}

		public int getNearbyLabelResource() {
			return nearbyLabelResource;
		}

		/**
		 * HOT is checked first, so a hot reading uses hotIconResource by day or night; other
		 * weathers pick daytime or nighttime by the flag alone.
		 */
		final int getWeatherIconResource(boolean daytime, AmbientPresence$WeatherType type) {
			return type == AmbientPresence$WeatherType.HOT ? hotIconResource : daytime ? daytimeIconResource : nighttimeIconResource;
		}

		final int getTypeLabelResource(AmbientType type) {
			return typeLabelResources.get(type);
		}

		/**
		 * Falls back to one shared id when the location has no text for the type; CHAT and POPOVER
		 * fill no texts, so every type gets that id there.
		 */
		final int getTypeTextResource(AmbientType type) {
			return typeTextResources.containsKey(type) ? typeTextResources.get(type) : 2131427407;
		}
	}
}
