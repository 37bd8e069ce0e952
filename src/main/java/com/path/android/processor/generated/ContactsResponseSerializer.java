/*
 * Writes a ContactsResponse as a JSON object through Jackson's StdSerializer hook. The four
 * constructors only pass the handled type to the superclass. serialize writes the braces itself
 * and adds a "users" member only when getUsers() is non-null, so a null list produces {} rather
 * than "users": null.
 */
package com.path.android.processor.generated;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.path.server.path.response2.ContactsResponse;

import java.io.IOException;

public class ContactsResponseSerializer extends StdSerializer<ContactsResponse> {

    protected ContactsResponseSerializer(Class<ContactsResponse> t) {
        super(t);
    }

    public ContactsResponseSerializer(){
		super(ContactsResponse.class);
	}

    protected ContactsResponseSerializer(JavaType type) {
        super(type);
    }

    protected ContactsResponseSerializer(Class<?> t, boolean dummy) {
        super(t, dummy);
    }

    @Override
    public void serialize(ContactsResponse contactsResponse, JsonGenerator gen, SerializerProvider serializerProvider) throws IOException, JsonGenerationException {
        gen.writeStartObject();
        
        if(contactsResponse.getUsers()!=null){
            gen.writeFieldName("users");
            // The users value is handed to writeObject, which relies on the generator's codec to
            // serialize its contents.
            gen.writeObject(contactsResponse.getUsers());
	    }
        gen.writeEndObject();
    }
}
