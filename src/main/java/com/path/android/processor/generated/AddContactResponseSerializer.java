/*
 * Writes an AddContactResponse as a JSON object with the fields user and contact, each emitted
 * only when non-null, so a response with neither set comes out as {}. Both values are handed to
 * writeObject, which serializes them through the generator's codec.
 */
package com.path.android.processor.generated;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.path.server.path.response2.AddContactResponse;

import java.io.IOException;

public class AddContactResponseSerializer extends StdSerializer<AddContactResponse> {
    protected AddContactResponseSerializer(Class<AddContactResponse> t) {
        super(t);
    }

    public AddContactResponseSerializer() {
        super(AddContactResponse.class);
    }

    protected AddContactResponseSerializer(JavaType t) {
        super(t);
    }

    protected AddContactResponseSerializer(Class<?> t, boolean dummy) {
        super(t, dummy);
    }

    @Override
    public void serialize(AddContactResponse value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonGenerationException {
        jgen.writeStartObject();

        // A null field is left out entirely instead of being written as JSON null; the matching
        // deserializer never calls a setter for an absent key, so the value reads back as unset
        // either way.
        if(value.getUser() != null) {
            jgen.writeFieldName("user");
            jgen.writeObject(value.getUser());
        }

        if(value.getContact() != null) {
            jgen.writeFieldName("contact");
            jgen.writeObject(value.getContact());
        }

        jgen.writeEndObject();
    }
}
