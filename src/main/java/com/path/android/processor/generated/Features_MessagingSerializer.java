/*
 * Writes a Features.Messaging as a JSON object using the same six keys that
 * Features_MessagingDeserializer maps. Three members are written every time:
 * max_number_of_participants as a number and the two flags as booleans. The ping interval, message
 * time limit and ambient send interval are each written only when their getters return non-null. A
 * missing value is therefore left out rather than written as JSON null.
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

    public Features_MessagingSerializer(){
		super(Features.Messaging.class);
	}

    protected Features_MessagingSerializer(JavaType type) {
        super(type);
    }

    protected Features_MessagingSerializer(Class<?> t, boolean dummy) {
        super(t, dummy);
    }

    @Override
    public void serialize(Features.Messaging features_messaging, JsonGenerator gen, SerializerProvider serializerProvider) throws IOException, JsonGenerationException {
        gen.writeStartObject();
        
        // Keys are written in the deserializer's index order 0 to 5, although the reader accepts
        // them in any order.
        gen.writeFieldName("max_number_of_participants");
        gen.writeNumber(features_messaging.getMaxNumberOfParticipants());   
        // Example: with the ping interval null and everything else set, the output has five keys,
        // and reading it back never calls setPingInterval.
        if(features_messaging.getPingInterval()!=null){
            gen.writeFieldName("ping_interval");
            gen.writeObject(features_messaging.getPingInterval());
	    }   
        
        gen.writeFieldName("disable_ambient_status");
        // The flag goes out under "disable_ambient_status", so true means the ambient status is
        // disabled, matching setAmbientStatusDisabled on read.
        gen.writeBoolean(features_messaging.isAmbientStatusDisabled());
        if(features_messaging.getMaxMessageTimeLimit()!=null){
            gen.writeFieldName("max_message_time_limit");
            gen.writeObject(features_messaging.getMaxMessageTimeLimit());
	    }   
        
        gen.writeFieldName("send_typing");
        gen.writeBoolean(features_messaging.isSendTypingEnabled());
        if(features_messaging.getAmbientStatusSendInterval()!=null){
            gen.writeFieldName("ambient_status_send_interval");
            gen.writeObject(features_messaging.getAmbientStatusSendInterval());
	    }
        gen.writeEndObject();
    }
}
