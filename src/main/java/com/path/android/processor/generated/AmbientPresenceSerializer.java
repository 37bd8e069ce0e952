/*
 * Writes an AmbientPresence as a JSON object, emitting each of fourteen properties only when its
 * getter returns non-null, in the fixed order below. Strings use writeString and all other values
 * use writeObject, which hands them to the generator's codec. The output includes weatherType,
 * title and placeStatus. The deserializer's table has none of these three, so reading this output
 * back with AmbientPresenceDeserializer sends them to its skip path.
 */
package com.path.android.processor.generated;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.path.server.path.model2.AmbientPresence;

import java.io.IOException;

public class AmbientPresenceSerializer extends StdSerializer<AmbientPresence> {
    protected AmbientPresenceSerializer(Class<AmbientPresence> t) {
        super(t);
    }

    public AmbientPresenceSerializer() {
        super(AmbientPresence.class);
    }

    protected AmbientPresenceSerializer(JavaType t) {
        super(t);
    }

    protected AmbientPresenceSerializer(Class<?> t, boolean dummy) {
        super(t, dummy);
    }

    @Override
    public void serialize(AmbientPresence value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonGenerationException {
        jgen.writeStartObject();

        // Each null check drops the key completely rather than writing JSON null, so a reader must
        // treat a missing key as unset.
        if(value.getCreatedAtLocalTime() != null) {
            jgen.writeFieldName("createdAtLocalTime");
            jgen.writeObject(value.getCreatedAtLocalTime());
        }

        if(value.getExpiresAtLocalTime() != null) {
            jgen.writeFieldName("expiresAtLocalTime");
            jgen.writeObject(value.getExpiresAtLocalTime());
        }

        if(value.getExpiresAtServerTime() != null) {
            jgen.writeFieldName("expiresAtServerTime");
            jgen.writeObject(value.getExpiresAtServerTime());
        }

        if(value.getPayload() != null) {
            jgen.writeFieldName("payload");
            jgen.writeObject(value.getPayload());
        }

        if(value.getWeatherType() != null) {
            jgen.writeFieldName("weatherType");
            jgen.writeObject(value.getWeatherType());
        }

        if(value.getType() != null) {
            jgen.writeFieldName("type");
            jgen.writeObject(value.getType());
        }

        // id, priority and serverTimeDelta are compared with null, so their getters return boxed
        // values; an unset one is omitted rather than written as 0.
        if(value.getId() != null) {
            jgen.writeFieldName("id");
            jgen.writeObject(value.getId());
        }

        if(value.getTitle() != null) {
            jgen.writeFieldName("title");
            // Written with writeString, which emits a JSON string directly without going through
            // the codec.
            jgen.writeString(value.getTitle());
        }

        if(value.getPlaceStatus() != null) {
            jgen.writeFieldName("placeStatus");
            jgen.writeObject(value.getPlaceStatus());
        }

        if(value.getPriority() != null) {
            jgen.writeFieldName("priority");
            jgen.writeObject(value.getPriority());
        }

        if(value.getServerTime() != null) {
            jgen.writeFieldName("serverTime");
            jgen.writeObject(value.getServerTime());
        }

        if(value.getFromJabberId() != null) {
            jgen.writeFieldName("fromJabberId");
            jgen.writeString(value.getFromJabberId());
        }

        if(value.getServerTimeDelta() != null) {
            jgen.writeFieldName("serverTimeDelta");
            jgen.writeObject(value.getServerTimeDelta());
        }

        if(value.getCreatedAtServerTime() != null) {
            jgen.writeFieldName("createdAtServerTime");
            jgen.writeObject(value.getCreatedAtServerTime());
        }

        // Closes the object opened at the top; when every field is null, the result is {}.
        jgen.writeEndObject();
    }
}
