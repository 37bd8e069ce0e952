/*
 * Writes a BusinessLookupResponse as a JSON object using the same "error" and "business" names
 * that the deserializer reads. Null properties are left out, so a response with only a business
 * becomes {"business":{...}}, and one with neither becomes {}.
 */
package com.path.android.processor.generated;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.path.server.path.response2.BusinessLookupResponse;

import java.io.IOException;

/**
 * Generated code. Do not modify!
 */
public class BusinessLookupResponseSerializer extends StdSerializer<BusinessLookupResponse> {
    protected BusinessLookupResponseSerializer(Class<BusinessLookupResponse> t) {
        super(t);
    }

    public BusinessLookupResponseSerializer() {
        super(BusinessLookupResponse.class);
    }

    protected BusinessLookupResponseSerializer(JavaType type) {
        super(type);
    }

    /**
     * Passes the flag through unchanged to the StdSerializer constructor.
     */
    protected BusinessLookupResponseSerializer(Class<?> t, boolean dummy) {
        super(t, dummy);
    }
    @Override
    public void serialize(BusinessLookupResponse tmp, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException, JsonGenerationException {
        jsonGenerator.writeStartObject();
        if (tmp.getErrorMessage() != null) {
            jsonGenerator.writeFieldName("error");
            jsonGenerator.writeString(tmp.getErrorMessage());
        }
        if (tmp.getBusiness() != null) {
            jsonGenerator.writeFieldName("business");
            // writeObject hands the FoursquarePlace to whatever serializer the generator's codec
            // finds for it.
            jsonGenerator.writeObject(tmp.getBusiness());
        }
        jsonGenerator.writeEndObject();
    }
}
