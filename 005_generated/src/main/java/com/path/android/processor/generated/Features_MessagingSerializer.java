/*
 * Writes a Features.Messaging value as one JSON object with snake_case keys, reading each value
 * through the object's getters. The keys always come out in the same fixed order. The two keys
 * backed by nullable getters are omitted when null, and the other three keys are always written.
 */
package com.path.android.processor.generated;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.path.server.path.model2.Features;

import java.io.IOException;

public class Features_MessagingSerializer extends StdSerializer<Features.Messaging> {
    protected Features_MessagingSerializer(Class<Features.Messaging> t) {
        super(t);
    }
    
    /**
     * The public no-argument constructor binds the serializer to Features.Messaging.class. The
     * protected overloads simply pass their type argument through to StdSerializer.
     */
    public Features_MessagingSerializer() {
        super(Features.Messaging.class);
    }
    
    protected Features_MessagingSerializer(JavaType type) {
        super(type);
    }

    protected Features_MessagingSerializer(Class<?> t, boolean dummy) {
        super(t, dummy);
    }

    @Override
    public void serialize(Features.Messaging value, JsonGenerator generator, SerializerProvider provider)
            throws IOException, JsonGenerationException {
        generator.writeStartObject();
        generator.writeFieldName("max_number_of_participants");
        generator.writeNumber(value.getMaxNumberOfParticipants());
        // A null ping interval drops the key entirely rather than writing a JSON null. writeObject
        // then serializes whatever value type the getter returns.
        if (value.getPingInterval() != null) {
            generator.writeFieldName("ping_interval");
            generator.writeObject(value.getPingInterval());
        }
        generator.writeFieldName("disable_ambient_status");
        generator.writeBoolean(value.isAmbientStatusDisabled());
        generator.writeFieldName("send_typing");
        generator.writeBoolean(value.isSendTypingEnabled());
        // This key follows the same rule as ping_interval: it appears only when the getter returns
        // non-null.
        if (value.getAmbientStatusSendInterval() != null) {
            generator.writeFieldName("ambient_status_send_interval");
            generator.writeObject(value.getAmbientStatusSendInterval());
        }
        generator.writeEndObject();
    }
}
