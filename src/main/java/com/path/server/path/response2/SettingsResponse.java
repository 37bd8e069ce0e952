/*
 * Decodes the settings payload into three nested objects: the response holds a Settings, which
 * holds an AppSettings of Boolean flags, each tied to one JSON key. Constructors seed the nested
 * objects, so keys missing from the JSON leave those objects in place instead of null. Flags that
 * never arrive stay null rather than false. Settings.getSoundEffects reads through to the
 * AppSettings flag. The two messaging places flags are ignored on their getters, so Jackson reads
 * those keys but does not write them.
 */
package com.path.server.path.response2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.App;

import java.io.Serializable;

import javax.inject.Inject;

@GenerateJsonProcessor
public class SettingsResponse extends BaseSettingsResponse{
        
    /**
     * Replaced wholesale by setSettings when the JSON carries a "settings" object.
     */
    private Settings settings;
    
	/**
	 * Settings comes from App.getInstance, so a response has a Settings object even when the JSON has
	 * no "settings" key.
	 */
	@Inject
    public SettingsResponse() {
        settings = App.getInstance(Settings.class);
	}
	
	/**
	 * Getter and setter share the "settings" key, so the value round-trips through JSON.
	 */
	@Override
	@JsonProperty("settings")
	public Settings getSettings(){
		return settings;
	} 
	
	@JsonProperty("settings")
	public void setSettings(Settings settings){
		this.settings = settings;
	} 

	/**
	 * Serializable with a fixed serialVersionUID, so stored instances stay readable after changes
	 * that Java serialization treats as compatible.
	 */
	@GenerateJsonProcessor
	public static class Settings extends BaseSettingsResponse.BaseSettings  implements Serializable {

		private static final long serialVersionUID = 7346408526105723952L;
		private AppSettings appSettings;
		
		/**
		 * Gives every Settings its own AppSettings, so getSoundEffects has an object to read even
		 * when the JSON omits "app_settings".
		 */
		@Inject
		public Settings() {
	        appSettings = new AppSettings();
		}
		
		@Override
		@JsonIgnore(false)
		@JsonProperty("app_settings")
		public AppSettings getAppSettings() {
			return appSettings;
		}
		
		@JsonProperty("app_settings")
		public void setAppSettings(AppSettings appSettings) {
			this.appSettings = appSettings;
		}

	    /**
	     * Hidden from JSON so the flag appears only inside "app_settings". Returns null when that
	     * flag was not sent, and depends on appSettings being non-null.
	     */
	    @Override
	    @JsonIgnore
	    public Boolean getSoundEffects() {
	        return appSettings.getSoundEffects();
	    }

		/**
		 * Fields are Boolean, not boolean, so null can mean the server did not send a flag, and
		 * callers must check before unboxing.
		 */
		@GenerateJsonProcessor
		public static class AppSettings implements BaseSettingsResponse.BaseSettings.BaseAppSettings  ,Serializable	{
			private static final long serialVersionUID = 1342408526105727953L;
			private Boolean notificationsMessage;
		    private Boolean messagePreviewsEnabled;
			private Boolean soundEffects;
			/**
			 * Exposed as getLocationEnabled and setLocationEnabled, which implement the base
			 * interface under "messaging_location_enabled".
			 */
			private Boolean location;
		    private Boolean ambientLocation;
		    /**
		     * lowBattery, presence and transit back the getAmbientLowBattery, getAmbientPresence
		     * and getAmbientTransit accessors; the field names and accessor names differ.
		     */
		    private Boolean lowBattery;
		    private Boolean presence;
		    private Boolean ambientMusic;
		    private Boolean ambientWorkout;
		    private Boolean readReceipt;
		    private Boolean transit;
		    private Boolean messagingPlacesFeatureAvailable;
		    private Boolean optOutOfPhoneLookup;
		    private Boolean ambientAccepted;
		    private Boolean locationReceipt;
		    private Boolean messagingPlacesAllowed;

		    @JsonProperty("path_notifications_message")
		    public Boolean getNotificationsMessage() {
		        return notificationsMessage;
		    }

		    @JsonProperty("path_notifications_message")
		    public void setNotificationsMessage(Boolean notificationsMessage) {
		        this.notificationsMessage = notificationsMessage;
		    }

		    @JsonProperty("path_message_previews_enabled")
		    public Boolean getMessagePreviewsEnabled() {
		        return messagePreviewsEnabled;
		    }

		    @JsonProperty("path_message_previews_enabled")
		    public void setMessagePreviewsEnabled(Boolean messagePreviewsEnabled) {
		        this.messagePreviewsEnabled = messagePreviewsEnabled;
		    }

		    /**
		     * Setter and getter both use "messaging_sound_effects", which Settings.getSoundEffects
		     * also reads.
		     */
		    @JsonProperty("messaging_sound_effects")
		    public void setSoundEffects(Boolean soundEffects) {
		        this.soundEffects = soundEffects;
		    }
		    
		    @JsonProperty("messaging_sound_effects")
		    public Boolean getSoundEffects() {
		        return soundEffects;
		    }

		    @JsonProperty("messaging_ambient_location")
		    public Boolean getAmbientLocation() {
		        return ambientLocation;
		    }

		    @JsonProperty("messaging_ambient_location")
		    public void setAmbientLocation(Boolean ambientLocation) {
		        this.ambientLocation = ambientLocation;
		    }

		    @JsonProperty("messaging_location_receipt")
		    public Boolean getLocationReceipt() {
		        return locationReceipt;
		    }

		    @JsonProperty("messaging_location_receipt")
		    public void setLocationReceipt(Boolean locationReceipt) {
		        this.locationReceipt = locationReceipt;
		    }

		    @JsonProperty("messaging_ambient_low_battery")
		    public Boolean getAmbientLowBattery() {
		        return lowBattery;
		    }

		    @JsonProperty("messaging_ambient_low_battery")
		    public void setAmbientLowBattery(Boolean lowBattery) {
		        this.lowBattery = lowBattery;
		    }
		    
		    @JsonProperty("messaging_ambient_presence")
		    public Boolean getAmbientPresence() {
		        return presence;
		    }

		    @JsonProperty("messaging_ambient_presence")
		    public void setAmbientPresence(Boolean presence) {
		        this.presence = presence;
		    }

		    @JsonProperty("messaging_ambient_music")
		    public Boolean getAmbientMusic() {
		        return ambientMusic;
		    }

		    @JsonProperty("messaging_ambient_music")
		    public void setAmbientMusic(Boolean ambientMusic) {
		        this.ambientMusic = ambientMusic;
		    }

		    @JsonProperty("messaging_ambient_workout")
		    public Boolean getAmbientWorkout() {
		        return ambientWorkout;
		    }

		    @JsonProperty("messaging_ambient_workout")
		    public void setAmbientWorkout(Boolean ambientWorkout) {
		        this.ambientWorkout = ambientWorkout;
		    }

		    @JsonProperty("messaging_read_receipt")
		    public Boolean getReadReceipt() {
		        return readReceipt;
		    }

		    @JsonProperty("messaging_read_receipt")
		    public void setReadReceipt(Boolean readReceipt) {
		        this.readReceipt = readReceipt;
		    }

		    @JsonProperty("messaging_ambient_transit")
		    public Boolean getAmbientTransit() {
		        return transit;
		    }

		    @JsonProperty("messaging_ambient_transit")
		    public void setAmbientTransit(Boolean transit) {
		        this.transit = transit;
		    }

		    /**
		     * The two location accessors override the base interface, so code typed against the
		     * base reads this flag.
		     */
		    @Override
		    @JsonProperty("messaging_location_enabled")
		    public Boolean getLocationEnabled() {
		        return location;
		    }
		 
		    @Override
		    @JsonProperty("messaging_location_enabled")
		    public void setLocationEnabled(Boolean location) {
		        this.location = location;
		    }

		    @JsonProperty("opt_out_phone_number_lookup")
		    public Boolean getOptOutOfPhoneLookup() {
		        return optOutOfPhoneLookup;
		    }

		    @JsonProperty("opt_out_phone_number_lookup")
		    public void setOptOutOfPhoneLookup(Boolean optOutOfPhoneLookup) {
		        this.optOutOfPhoneLookup = optOutOfPhoneLookup;
		    }

		    @JsonProperty("messaging_ambient_accepted")
		    public Boolean getAmbientAccepted() {
		        return ambientAccepted;
		    }

		    @JsonProperty("messaging_ambient_accepted")
		    public void setAmbientAccepted(Boolean ambientAccepted) {
		        this.ambientAccepted = ambientAccepted;
		    }

		    /**
		     * Only the setter carries a JSON key, so this value is read from input but not written
		     * back.
		     */
		    @JsonIgnore
		    public Boolean getMessagingPlacesFeatureAvailable() {
		       return messagingPlacesFeatureAvailable;
		    }

		    @JsonProperty("messaging_places_feature_available")
		    public void setMessagingPlacesFeatureAvailable(Boolean messagingPlacesFeatureAvailable) {
		        this.messagingPlacesFeatureAvailable = messagingPlacesFeatureAvailable;
		    }

		    @JsonIgnore
		    public Boolean getMessagingPlacesAllowed() {
		        return messagingPlacesAllowed;
		    }

		    /**
		     * Same split as messagingPlacesFeatureAvailable: read from "messaging_places_allowed"
		     * but not serialized.
		     */
		    @JsonProperty("messaging_places_allowed")
		    public void setMessagingPlacesAllowed(Boolean messagingPlacesAllowed) {
		        this.messagingPlacesAllowed = messagingPlacesAllowed;
		    }
		}
	}
}
