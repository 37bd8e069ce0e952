/*
 * Writes a FindAndAddContactsResponse as a JSON object with up to two members. The constructors
 * only forward the handled type to StdSerializer. serialize checks each getter for null and skips
 * that member, so a response with neither value gives {}, and one with only users gives an object
 * with the single key "users".
 */
package com.path.android.processor.generated;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.path.server.path.response2.FindAndAddContactsResponse;

import java.io.IOException;

public class FindAndAddContactsResponseSerializer extends StdSerializer<FindAndAddContactsResponse> {

    protected FindAndAddContactsResponseSerializer(Class<FindAndAddContactsResponse> t) {
        super(t);
    }

    public FindAndAddContactsResponseSerializer(){
		super(FindAndAddContactsResponse.class);
	}

    protected FindAndAddContactsResponseSerializer(JavaType type) {
        super(type);
    }

    protected FindAndAddContactsResponseSerializer(Class<?> t, boolean dummy) {
        super(t, dummy);
    }

    @Override
    public void serialize(FindAndAddContactsResponse findAndAddContactsResponse, JsonGenerator gen, SerializerProvider serializerProvider) throws IOException, JsonGenerationException {
        gen.writeStartObject();
        
        if(findAndAddContactsResponse.getNumbersToInvite()!=null){
            // The numbers to invite go out under the key "invite", not a name built from the
            // getter, so readers must use that key.
            gen.writeFieldName("invite");
            gen.writeObject(findAndAddContactsResponse.getNumbersToInvite());
	    }   
        if(findAndAddContactsResponse.getUsers()!=null){
            gen.writeFieldName("users");
            // Both values go through writeObject, which needs the generator's codec to serialize
            // lists or other non-simple values.
            gen.writeObject(findAndAddContactsResponse.getUsers());
	    }
        gen.writeEndObject();
    }
}
