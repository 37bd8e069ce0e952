/*
 * Writes a ContactsResponse.Contact as a JSON object whose keys, "state" and "user_id", are the
 * ones ContactsResponse_ContactDeserializer reads back. The constructors only pass the handled
 * type to StdSerializer. serialize leaves out each member whose getter returns null, so a contact
 * with neither value set writes {}.
 */
package com.path.android.processor.generated;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.path.server.path.response2.ContactsResponse;

import java.io.IOException;

public class ContactsResponse_ContactSerializer extends StdSerializer<ContactsResponse.Contact> {

    protected ContactsResponse_ContactSerializer(Class<ContactsResponse.Contact> t) {
        super(t);
    }

    public ContactsResponse_ContactSerializer(){
		super(ContactsResponse.Contact.class);
	}

    protected ContactsResponse_ContactSerializer(JavaType type) {
        super(type);
    }

    protected ContactsResponse_ContactSerializer(Class<?> t, boolean dummy) {
        super(t, dummy);
    }

    @Override
    public void serialize(ContactsResponse.Contact contactsResponse_contact, JsonGenerator gen, SerializerProvider serializerProvider) throws IOException, JsonGenerationException {
        gen.writeStartObject();
        
        // A null state is left out, so reading the output back never calls setState; an explicit
        // JSON null would instead be read as 0.
        if(contactsResponse_contact.getState()!=null){
            gen.writeFieldName("state");
            gen.writeObject(contactsResponse_contact.getState());
	    }   
        if(contactsResponse_contact.getUserId()!=null){
            gen.writeFieldName("user_id");
            // The user id is written as a JSON string, matching getValueAsString on the read side.
            gen.writeString(contactsResponse_contact.getUserId());
	    }
        gen.writeEndObject();
    }
}
