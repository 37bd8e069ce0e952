/*
 * Turns one JSON object into a ContactsResponse.Contact by reading Jackson parser tokens. The
 * static valueAssignerMap fixes each known key to a switch index. The static internalMap caches
 * the index found for each key name met at run time, and stores -2 for unknown names; both maps
 * are shared by every instance. deserialize must start with the parser on START_OBJECT or
 * VALUE_NULL. It reads field-value pairs until a non-field token and requires that token to be
 * END_OBJECT.
 */
package com.path.android.processor.generated;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.path.android.processor.helpers.InternalizedStringToIntMap;
import com.path.server.path.response2.ContactsResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ContactsResponse_ContactDeserializer extends StdDeserializer<ContactsResponse.Contact> {
    public static final ContactsResponse_ContactDeserializer instance = new ContactsResponse_ContactDeserializer();
    private static Map<String,Integer> valueAssignerMap = new HashMap<String, Integer>();
    private static InternalizedStringToIntMap internalMap;

    static{
        valueAssignerMap.put("state",0);
        valueAssignerMap.put("user_id",1);
        // internalMap is sized from the key count and starts empty; deserialize fills it as keys
        // arrive.
        internalMap = new InternalizedStringToIntMap(valueAssignerMap.size());
    }

    protected ContactsResponse_ContactDeserializer(Class<?> valueClass) {
        super(valueClass);
    }

    protected ContactsResponse_ContactDeserializer(JavaType valueType) {
        super(valueType);
    }

    private ContactsResponse_ContactDeserializer() {
        super(ContactsResponse.Contact.class);
    }

    @Override
	public boolean isCachable() {
		return true;
	}

    @Override
    public ContactsResponse.Contact deserialize(JsonParser jp, DeserializationContext deserializationContext) throws IOException {
        JsonToken currentToken = jp.getCurrentToken();
		// A JSON null yields a null Contact, not an empty one.
		if(currentToken == JsonToken.VALUE_NULL){
			return null;
		}

        if(currentToken != JsonToken.START_OBJECT){
			throw deserializationContext.wrongTokenException(jp, handledType(), currentToken, "ContactsResponse_ContactDeserializer should start with START_OBJECT token");
		}

        ContactsResponse.Contact obj = new ContactsResponse.Contact();

        while(true){
            currentToken = jp.nextToken();
            
            // nextToken returns null when input ends before the closing brace, as in a truncated
            // {"state":1, so this reports a missing END_OBJECT.
            if(currentToken==null){
                throw deserializationContext.wrongTokenException(jp, ContactsResponse.Contact.class, JsonToken.END_OBJECT, "unexpected end-of-input");
            }
            if(currentToken!= JsonToken.FIELD_NAME){
                break;
            }

            // Example: the first "user_id" gets -1 here, falls back to valueAssignerMap for 1 and
            // caches 1, so later "user_id" keys hit the cache directly; an unknown key such as
            // "name" is cached as -2 and falls to default.
            int valueAndAssignerIndex = internalMap.get(jp.getCurrentName());
            
            if(valueAndAssignerIndex == -1) {
                Integer assignedIndex = valueAssignerMap.get(jp.getCurrentName());
                valueAndAssignerIndex = assignedIndex != null ? assignedIndex.intValue() : -2;
                internalMap.put(jp.getCurrentName(), valueAndAssignerIndex);
            }

            // Advances from the field name onto its value so the getValueAs calls below read that
            // value.
            currentToken = jp.nextToken();
            switch (valueAndAssignerIndex) {
            case 0:
                // getValueAsInt coerces with Jackson's rules and returns 0 when it cannot convert,
                // for example for a JSON null.
                obj.setState(jp.getValueAsInt()); 
                break;
            case 1:
                obj.setUserId(jp.getValueAsString()); 
                break;
            // Unknown keys are ignored: arrays and objects are skipped whole so the next nextToken
            // lands on the following field name, while a scalar is passed over by that nextToken.
            default:
                switch (currentToken) {
                    case START_ARRAY:
                    case START_OBJECT:
                        jp.skipChildren();
                        break;
                    default:
                }
                break;
            }
        }
        
        // The loop stops on any non-field token; only END_OBJECT closes the object correctly.
        if(currentToken != JsonToken.END_OBJECT){
            throw deserializationContext.wrongTokenException(jp, handledType(), currentToken, "this should be a field name token");
        }
        return obj;
    }
}
