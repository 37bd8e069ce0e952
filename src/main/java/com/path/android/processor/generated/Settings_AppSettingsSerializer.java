/*
 * Writes SettingsResponse.Settings.AppSettings as a JSON object using the key names the
 * deserializer reads, and writes a key only when its getter returns non-null. Because each getter
 * is compared with null, an unset flag is left out rather than written as false. Fourteen keys
 * have blocks here, while messaging_places_allowed and messaging_places_feature_available, which
 * the deserializer accepts, have none, so those two never appear in the output.
 */
package com.path.android.processor.generated;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.path.server.path.response2.SettingsResponse;

import java.io.IOException;

public class Settings_AppSettingsSerializer extends StdSerializer<SettingsResponse.Settings.AppSettings> {

	protected Settings_AppSettingsSerializer(Class<SettingsResponse.Settings.AppSettings> t) {
		super(t);
	}

	public Settings_AppSettingsSerializer() {
		super(SettingsResponse.Settings.AppSettings.class);
	}

	protected Settings_AppSettingsSerializer(JavaType type) {
		super(type);
	}

	protected Settings_AppSettingsSerializer(Class<?> t, boolean dummy) {
		super(t, dummy);
	}

	@Override
	public void serialize(SettingsResponse.Settings.AppSettings object, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonGenerationException {

		// Keys are written in the order of the blocks below, which differs from the deserializer's
		// case numbering; the reader matches keys by name, so the order has no effect on it.
		jgen.writeStartObject();

		if (object.getAmbientTransit() != null) {
			jgen.writeFieldName("messaging_ambient_transit");
			// writeObject writes the Boolean as the JSON literal true or false.
			jgen.writeObject(object.getAmbientTransit());
		}

		if (object.getAmbientLowBattery() != null) {
			jgen.writeFieldName("messaging_ambient_low_battery");
			jgen.writeObject(object.getAmbientLowBattery());
		}

		if (object.getSoundEffects() != null) {
			jgen.writeFieldName("messaging_sound_effects");
			jgen.writeObject(object.getSoundEffects());
		}

		if (object.getNotificationsMessage() != null) {
			jgen.writeFieldName("path_notifications_message");
			jgen.writeObject(object.getNotificationsMessage());
		}

		if (object.getOptOutOfPhoneLookup() != null) {
			jgen.writeFieldName("opt_out_phone_number_lookup");
			jgen.writeObject(object.getOptOutOfPhoneLookup());
		}

		if (object.getAmbientAccepted() != null) {
			jgen.writeFieldName("messaging_ambient_accepted");
			jgen.writeObject(object.getAmbientAccepted());
		}

		if (object.getAmbientMusic() != null) {
			jgen.writeFieldName("messaging_ambient_music");
			jgen.writeObject(object.getAmbientMusic());
		}

		if (object.getAmbientPresence() != null) {
			jgen.writeFieldName("messaging_ambient_presence");
			jgen.writeObject(object.getAmbientPresence());
		}

		if (object.getMessagePreviewsEnabled() != null) {
			// Unlike most keys here, this one starts with path_ rather than messaging_, matching
			// the name the deserializer expects for the same setter.
			jgen.writeFieldName("path_message_previews_enabled");
			jgen.writeObject(object.getMessagePreviewsEnabled());
		}

		if (object.getAmbientWorkout() != null) {
			jgen.writeFieldName("messaging_ambient_workout");
			jgen.writeObject(object.getAmbientWorkout());
		}

		if (object.getAmbientLocation() != null) {
			jgen.writeFieldName("messaging_ambient_location");
			jgen.writeObject(object.getAmbientLocation());
		}

		if (object.getLocationReceipt() != null) {
			jgen.writeFieldName("messaging_location_receipt");
			jgen.writeObject(object.getLocationReceipt());
		}

		if (object.getLocationEnabled() != null) {
			jgen.writeFieldName("messaging_location_enabled");
			jgen.writeObject(object.getLocationEnabled());
		}

		if (object.getReadReceipt() != null) {
			jgen.writeFieldName("messaging_read_receipt");
			jgen.writeObject(object.getReadReceipt());
		}

		// Closes the object opened above, so an instance with every getter returning null still
		// yields an empty {}.
		jgen.writeEndObject();
	}

}
