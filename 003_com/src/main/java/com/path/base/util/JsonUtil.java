package com.path.base.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.path.common.util.Ln;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON binding of the app's objects (one shared mapper; unknown properties are skipped) and
 * helpers for org.json objects that log instead of throwing.
 */
public class JsonUtil {
    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static <T> T fromJson(String json, Class<T> type) throws IOException {
        return mapper.readValue(json, type);
    }

    public static String toJson(Object object) {
        try {
            return mapper.writeValueAsString(object);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static <T> T parse(String json, Class<T> type) {
        try {
            return mapper.readValue(json, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static <T> T parse(Reader reader, Class<T> type) {
        try {
            return mapper.readValue(reader, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static <T> T parse(Reader reader, TypeReference<T> type) {
        try {
            return mapper.readValue(reader, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static <T> T parse(InputStream in, Class<T> type) {
        try {
            return mapper.readValue(in, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Ln.e(e, "could not put %s", key);
        }
    }

    public static void putString(JSONObject json, String key, String value) {
        put(json, key, value);
    }

    public static void putInt(JSONObject json, String key, int value) {
        put(json, key, value);
    }

    /**
     * The value, or {@code defaultValue} when the key is missing or holds another type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(JSONObject json, String key, T defaultValue) {
        Object value = json.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return defaultValue;
        }
        if (defaultValue instanceof Long && value instanceof Number) {
            return (T) Long.valueOf(((Number) value).longValue());
        }
        if (defaultValue != null && !defaultValue.getClass().isInstance(value)) {
            return defaultValue;
        }
        return (T) value;
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        return json.has(key) && !json.isNull(key) ? json.optString(key, defaultValue) : defaultValue;
    }

    public static Integer getInt(JSONObject json, String key, int defaultValue) {
        return json.has(key) ? json.optInt(key, defaultValue) : defaultValue;
    }

    /**
     * The keys of the object.
     */
    public static String[] getNames(JSONObject json) {
        List<String> names = new ArrayList<String>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            names.add(keys.next());
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * Adds the object's JSON properties to {@code target}; nested objects add theirs with the
     * outer names in front, joined by "_" (e.g. {@code messaging_places}).
     */
    public static void flattenAndAddFields(Object object, JSONObject target) {
        addFields("", mapper.valueToTree(object), target);
    }

    private static void addFields(String prefix, JsonNode node, JSONObject target) {
        for (Iterator<Map.Entry<String, JsonNode>> fields = node.fields(); fields.hasNext(); ) {
            Map.Entry<String, JsonNode> field = fields.next();
            String name = prefix + field.getKey();
            JsonNode value = field.getValue();
            if (value.isObject()) {
                addFields(name + "_", value, target);
            } else if (value.isBoolean()) {
                put(target, name, value.booleanValue());
            } else if (value.isNumber()) {
                put(target, name, value.numberValue());
            } else if (!value.isNull()) {
                put(target, name, value.asText());
            }
        }
    }
}
