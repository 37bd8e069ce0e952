/*
 * Turns a JSON object into an AddContactResponse by reading tokens one at a time and dispatching
 * each field name to a numeric slot. Two static tables back the dispatch. valueAssignerMap holds
 * the fixed name-to-slot list built once in the static block. internalMap caches each name seen,
 * known or unknown, so later lookups for the same name skip the HashMap. Slot 0 reads the user
 * through the parser's codec, slot 1 delegates to ContactsResponse_ContactDeserializer, and the
 * value of any other name is skipped.
 */
package com.path.android.processor.generated;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.path.android.processor.helpers.InternalizedStringToIntMap;
import com.path.server.path.response2.AddContactResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AddContactResponseDeserializer extends StdDeserializer<AddContactResponse> {
    public static final AddContactResponseDeserializer instance = new AddContactResponseDeserializer();
    /**
     * Fixed field-name table mapping "user" to slot 0 and "contact" to slot 1; the case labels in
     * deserialize must use the same numbers.
     */
    private static Map<String, Integer> valueAssignerMap = new HashMap<String, Integer>();
    private static InternalizedStringToIntMap internalMap;

    static {
        valueAssignerMap.put("user",0);
valueAssignerMap.put("contact",1); 

        // Built only after the table is filled, since its size argument comes from
        // valueAssignerMap.size(), here 2.
        internalMap = new InternalizedStringToIntMap(valueAssignerMap.size());
    }
    private AddContactResponseDeserializer() {
        super(AddContactResponse.class);
    }

    protected AddContactResponseDeserializer(Class<?> vc) {
        super(vc);
    }

    protected AddContactResponseDeserializer(JavaType valueType) {
        super(valueType);
    }

    @Override
    public boolean isCachable() {
        // Returning true lets Jackson cache and reuse this deserializer; the state for each object
        // is kept in local variables, while both static tables are shared by every call.
        return true;
    }

    @Override
    public AddContactResponse deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken cachedToken = jp.getCurrentToken();
        // A JSON null yields a null response rather than an empty one.
        if(cachedToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if(cachedToken != JsonToken.START_OBJECT) {
            throw ctxt.wrongTokenException(jp, handledType(), cachedToken, "AddContactResponseDeserializer should start with START_OBJECT token");
        }

        final AddContactResponse entity = new AddContactResponse();

        while (true) {
            cachedToken = jp.nextToken();

            // A null token means the input ended before the closing brace.
            if(cachedToken == null) {
                throw ctxt.wrongTokenException(jp, AddContactResponse.class, JsonToken.END_OBJECT, "unexpected end-of-input");
            }
            if (cachedToken == JsonToken.FIELD_NAME) {
                    // Looked up while the parser still sits on the field name; the value token has
                    // not been read yet.
                    Integer valueAssigner = internalMap.get(jp.getCurrentName());

                    // -1: name not cached yet; -2: cached as an unknown field
                    if(valueAssigner == -1) {
                        if (valueAssignerMap.get(jp.getCurrentName()) != null) {
                            valueAssigner = valueAssignerMap.get(jp.getCurrentName());
                        } else {
                            valueAssigner = -2;
                        }

                        // Stores the result, a known slot or -2, so the next object with the same
                        // name takes the cached path.
                        internalMap.put(jp.getCurrentName(), valueAssigner);
                    }

                    // Advances to the value so each case starts reading from its first token.
                    cachedToken = jp.nextToken();

                    switch (valueAssigner) {
                        case 0: 
                            entity.setUser(jp.readValueAs(com.path.server.path.model2.User.class)); 
                            break;
case 1: 
                            // Calls the shared instance directly rather than going through the
                            // context; the parser is positioned on the contact's first token.
                            entity.setContact(ContactsResponse_ContactDeserializer.instance.deserialize(jp, ctxt)); 
                            break;

                        default:
                            switch (cachedToken) {
                                case START_ARRAY:
                                case START_OBJECT:
                                    // A container value is skipped whole, and the case then falls
                                    // through to continue. A scalar value needs no skip, because
                                    // the next nextToken moves past it. For example,
                                    // {"x":[1,2],"user":{...}} skips the array and then reads
                                    // user.
                                    jp.skipChildren();
                                default:
                                    continue;
                            }
                    }
            } else if (cachedToken == JsonToken.END_OBJECT) {
                return entity;
            } else {
                throw ctxt.wrongTokenException(jp, handledType(), cachedToken, "this should be a field name token");
            }
        }
    }
}
