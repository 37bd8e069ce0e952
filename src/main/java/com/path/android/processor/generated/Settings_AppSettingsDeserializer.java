/*
 * Reads a JSON object of sixteen boolean flags into SettingsResponse.Settings.AppSettings, reading
 * each value with getValueAsBoolean and handing it to one setter. It follows the same path as the
 * Purchase reader. A key's case number comes from valueAssignerMap the first time the key is seen
 * and from the shared static internalMap after that. Keys outside the table are stepped over
 * together with their values, and a JSON null gives back null.
 */
package com.path.android.processor.generated;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.path.android.processor.helpers.InternalizedStringToIntMap;
import com.path.server.path.response2.SettingsResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Settings_AppSettingsDeserializer extends StdDeserializer<SettingsResponse.Settings.AppSettings> {

	/**
	 * Shared instance built by the private constructor; because isCachable returns true, Jackson
	 * may keep this deserializer and reuse it across parses.
	 */
	public static final Settings_AppSettingsDeserializer instance = new Settings_AppSettingsDeserializer();

	/**
	 * Case numbers are tied only to the switch in deserialize and do not follow the order of the
	 * setters, so a key and its case must be changed together.
	 */
	private static Map<String, Integer> valueAssignerMap = new HashMap<String, Integer>();
	private static InternalizedStringToIntMap internalMap;
	static {
		valueAssignerMap.put("messaging_ambient_transit", 0);
valueAssignerMap.put("messaging_ambient_low_battery", 1);
valueAssignerMap.put("messaging_sound_effects", 2);
valueAssignerMap.put("path_notifications_message", 3);
valueAssignerMap.put("opt_out_phone_number_lookup", 4);
valueAssignerMap.put("messaging_ambient_accepted", 5);
valueAssignerMap.put("messaging_ambient_music", 6);
valueAssignerMap.put("messaging_ambient_presence", 7);
valueAssignerMap.put("path_message_previews_enabled", 8);
valueAssignerMap.put("messaging_places_allowed", 9);
valueAssignerMap.put("messaging_ambient_workout", 10);
valueAssignerMap.put("messaging_ambient_location", 11);
valueAssignerMap.put("messaging_location_receipt", 12);
valueAssignerMap.put("messaging_places_feature_available", 13);
valueAssignerMap.put("messaging_location_enabled", 14);
valueAssignerMap.put("messaging_read_receipt", 15);

		// Built after all sixteen puts, so it is given the table's full count.
		internalMap = new InternalizedStringToIntMap(valueAssignerMap.size());
	}

	private Settings_AppSettingsDeserializer() {
		super(SettingsResponse.Settings.AppSettings.class);
	}

	protected Settings_AppSettingsDeserializer(Class<?> vc) {
		super(vc);
	}

	protected Settings_AppSettingsDeserializer(JavaType valueType) {
		super(valueType);
	}

	@Override
	public boolean isCachable() {
		return true;
	}

	@Override
	public SettingsResponse.Settings.AppSettings deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken curToken = jp.getCurrentToken();

        // Handle case of null value first, easy enough
        if (curToken == JsonToken.VALUE_NULL) {
            return null;
        }
        
        if (curToken != JsonToken.START_OBJECT) {
        	throw ctxt.wrongTokenException(jp, handledType(), curToken, "Settings_AppSettingsDeserializer should start with START_OBJECT token");
        }
        
        SettingsResponse.Settings.AppSettings object = new SettingsResponse.Settings.AppSettings();
        
        // Each pass must begin on a FIELD_NAME; END_OBJECT finishes the object, and null means the
        // input ended before the object closed.
        for (curToken = jp.nextToken();; curToken = jp.nextToken()) {
        	if (curToken == null) {
        		throw ctxt.wrongTokenException(jp, SettingsResponse.Settings.AppSettings.class, JsonToken.END_OBJECT, "unexpected end-of-input");
        	}
        	
        	if (curToken != JsonToken.FIELD_NAME) {
        		if (curToken == JsonToken.END_OBJECT) {
        			break;
        		} else {
        			throw ctxt.wrongTokenException(jp, handledType(), curToken, "this should be a field name token");
        		}
        	}
        	
        	// -1: name not cached yet, -2: unknown field
        	int assignerKey = Settings_AppSettingsDeserializer.internalMap.get(jp.getCurrentName());
        	if (assignerKey == -1) {
        		Integer assignerKeyInt = Settings_AppSettingsDeserializer.valueAssignerMap.get(jp.getCurrentName());
        		assignerKey = assignerKeyInt!=null? assignerKeyInt : -2;
        		Settings_AppSettingsDeserializer.internalMap.put(jp.getCurrentName(), assignerKey);
        	}
        	
        	// Advances to the value token, which the setters read and which the default branch
        	// inspects to decide whether to skip.
        	curToken = jp.nextToken();
        	
        	switch (assignerKey) {
case 0:
// getValueAsBoolean gives true for the literal true, for a non-zero integer or for the text
// "true", and false for everything else, including JSON null, so a null flag reaches its setter as
// false rather than being left unset.
object.setAmbientTransit(jp.getValueAsBoolean());
break;
case 1:
object.setAmbientLowBattery(jp.getValueAsBoolean());
break;
case 2:
object.setSoundEffects(jp.getValueAsBoolean());
break;
case 3:
object.setNotificationsMessage(jp.getValueAsBoolean());
break;
case 4:
object.setOptOutOfPhoneLookup(jp.getValueAsBoolean());
break;
case 5:
object.setAmbientAccepted(jp.getValueAsBoolean());
break;
case 6:
object.setAmbientMusic(jp.getValueAsBoolean());
break;
case 7:
object.setAmbientPresence(jp.getValueAsBoolean());
break;
case 8:
object.setMessagePreviewsEnabled(jp.getValueAsBoolean());
break;
case 9:
object.setMessagingPlacesAllowed(jp.getValueAsBoolean());
break;
case 10:
object.setAmbientWorkout(jp.getValueAsBoolean());
break;
case 11:
object.setAmbientLocation(jp.getValueAsBoolean());
break;
case 12:
object.setLocationReceipt(jp.getValueAsBoolean());
break;
case 13:
object.setMessagingPlacesFeatureAvailable(jp.getValueAsBoolean());
break;
case 14:
object.setLocationEnabled(jp.getValueAsBoolean());
break;
case 15:
object.setReadReceipt(jp.getValueAsBoolean());
break;

// An unknown key whose value is an array or object is skipped with skipChildren so the loop
// resumes at the next key; a scalar is one token and is already consumed.
default:
	switch (curToken) {
	case START_ARRAY:
    case START_OBJECT:
		jp.skipChildren();
		break;
	default://do nothing
	}
	
	break;
        	}

        }

        // Keys absent from the input leave those properties as the no-argument constructor set
        // them.
        return object;
	}
}
