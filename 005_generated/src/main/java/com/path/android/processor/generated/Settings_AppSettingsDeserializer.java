/*
 * Turns a JSON object into a SettingsResponse.Settings.AppSettings by walking its field-name
 * tokens. Each name is mapped to an integer case number, and the matching boolean setter is called
 * with the value. Names are resolved through a static name-to-number table, and each result is
 * remembered in an InternalizedStringToIntMap so later lookups of the same name skip the table.
 * Fields with unrecognized names are consumed without effect. A JSON null yields null.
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
    private Settings_AppSettingsDeserializer() {
        super(SettingsResponse.Settings.AppSettings.class);
    }

    /**
     * Callers can share this one instance because the class holds no per-instance state. All
     * lookup tables are static.
     */
    public final static Settings_AppSettingsDeserializer instance = new Settings_AppSettingsDeserializer();

    protected Settings_AppSettingsDeserializer(Class<?> vc) {
        super(vc);
    }

    protected Settings_AppSettingsDeserializer(JavaType valueType) {
        super(valueType);
    }

    /**
     * Returning true lets Jackson cache and reuse this deserializer instead of building a new one
     * per lookup.
     */
    @Override
    public boolean isCachable() {
        return true;
    }

    /**
     * This is the master table from JSON field name to switch case number, filled only in the
     * static block below. The numbers must match the case labels in deserialize.
     */
    private static Map<String, Integer> valueAssignerMap = new HashMap<String, Integer>();

    /**
     * This map is created with capacity equal to the number of known names and starts empty.
     * deserialize fills it lazily, and a get of -1 is treated as "name not seen yet".
     */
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
        valueAssignerMap.put("messaging_ambient_workout", 9);
        valueAssignerMap.put("messaging_ambient_location", 10);
        valueAssignerMap.put("messaging_location_receipt", 11);
        valueAssignerMap.put("messaging_location_enabled", 12);
        valueAssignerMap.put("messaging_read_receipt", 13);
        internalMap = new InternalizedStringToIntMap(valueAssignerMap.size());
    }

    @Override
    public SettingsResponse.Settings.AppSettings deserialize(JsonParser jp,
            DeserializationContext ctxt) throws IOException {
        JsonToken t = jp.getCurrentToken();
        // A JSON null token produces a null result instead of an empty object. Any other
        // non-object token is rejected.
        if (t == JsonToken.VALUE_NULL) return null;
        if (t != JsonToken.START_OBJECT) {
            throw ctxt.wrongTokenException(jp, t,
                "Settings_AppSettingsDeserializer should start with START_OBJECT token");
        }
        com.path.server.path.response2.SettingsResponse.Settings.AppSettings object = new com.path.server.path.response2.SettingsResponse.Settings.AppSettings();
        // Each pass consumes one field name and its value. The loop ends at the first token that
        // is not a field name, and running out of input throws.
        while (true) {
            t = jp.nextToken();
            if (t == null) {
                throw ctxt.endOfInputException(SettingsResponse.Settings.AppSettings.class);
            }
            if (t != JsonToken.FIELD_NAME) {
                break;
            }
            // The cache lookup comes first. On a miss (-1), the static table is consulted and an
            // unknown name is stored as -2, so that name is never looked up in the table again.
            // For example, "foo" gives -1, the table gives null, then -2 is cached and the default
            // branch runs. "messaging_read_receipt" gives 13 and leads to setReadReceipt.
            Integer valueAssignerInt = internalMap.get(jp.getCurrentName());
            if (valueAssignerInt == -1) {
                Integer n = valueAssignerMap.get(jp.getCurrentName());
                valueAssignerInt = n != null ? n : -2;
                internalMap.put(jp.getCurrentName(), valueAssignerInt);
            }
            // This moves onto the value token so that getValueAsBoolean reads the value and not
            // the field name. The parser coerces a non-boolean value here rather than throwing.
            t = jp.nextToken();
            switch (valueAssignerInt) {
            case 0: {
                object.setAmbientTransit(jp.getValueAsBoolean());
                break;
            }
            case 1: {
                object.setAmbientLowBattery(jp.getValueAsBoolean());
                break;
            }
            case 2: {
                object.setSoundEffects(jp.getValueAsBoolean());
                break;
            }
            case 3: {
                object.setNotificationsMessage(jp.getValueAsBoolean());
                break;
            }
            case 4: {
                object.setOptOutOfPhoneLookup(jp.getValueAsBoolean());
                break;
            }
            case 5: {
                object.setAmbientAccepted(jp.getValueAsBoolean());
                break;
            }
            case 6: {
                object.setAmbientMusic(jp.getValueAsBoolean());
                break;
            }
            case 7: {
                object.setAmbientPresence(jp.getValueAsBoolean());
                break;
            }
            case 8: {
                object.setMessagePreviewsEnabled(jp.getValueAsBoolean());
                break;
            }
            case 9: {
                object.setAmbientWorkout(jp.getValueAsBoolean());
                break;
            }
            case 10: {
                object.setAmbientLocation(jp.getValueAsBoolean());
                break;
            }
            case 11: {
                object.setLocationReceipt(jp.getValueAsBoolean());
                break;
            }
            case 12: {
                object.setLocationEnabled(jp.getValueAsBoolean());
                break;
            }
            case 13: {
                object.setReadReceipt(jp.getValueAsBoolean());
                break;
            }
            // For an unrecognized field, skipChildren consumes a whole array or object value, so
            // the next nextToken lands on the following field name. A scalar value is a single
            // token and needs no skipping.
            default:
            {
                switch (t) {
                case START_ARRAY:
                case START_OBJECT: {
                    jp.skipChildren();
                    break;
                }
                default:
                }
                break;
            }
            }
        }
        // The loop exits on the first token that is not a field name, and only END_OBJECT is
        // accepted there. Any other token, such as a stray value, is reported as an error.
        if (t != JsonToken.END_OBJECT) {
            throw ctxt.wrongTokenException(jp, t,
                "this should be a field name token");
        }
        return object;
    }
}
