/*
 * Builds a Features.Messaging from a JSON object by walking Jackson parser tokens. The static
 * block maps six JSON keys once to switch indexes 0 to 5. internalMap, shared by all instances,
 * caches the index for each key name as keys arrive and stores -2 for names outside the six.
 * deserialize must be entered with the parser on START_OBJECT or VALUE_NULL. It leaves the parser
 * on the object's END_OBJECT, so the caller continues from the token after the object.
 */
package com.path.android.processor.generated;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.path.android.processor.helpers.InternalizedStringToIntMap;
import com.path.server.path.model2.Features;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Features_MessagingDeserializer extends StdDeserializer<Features.Messaging> {
    public static final Features_MessagingDeserializer instance = new Features_MessagingDeserializer();
    private static Map<String,Integer> valueAssignerMap = new HashMap<String, Integer>();
    private static InternalizedStringToIntMap internalMap;

    static{
        valueAssignerMap.put("max_number_of_participants",0);
        valueAssignerMap.put("ping_interval",1);
        valueAssignerMap.put("disable_ambient_status",2);
        valueAssignerMap.put("max_message_time_limit",3);
        valueAssignerMap.put("send_typing",4);
        valueAssignerMap.put("ambient_status_send_interval",5);
        // The cache starts empty with room for the six keys and is filled only inside deserialize.
        internalMap = new InternalizedStringToIntMap(valueAssignerMap.size());
    }

    protected Features_MessagingDeserializer(Class<?> valueClass) {
        super(valueClass);
    }

    protected Features_MessagingDeserializer(JavaType valueType) {
        super(valueType);
    }

    private Features_MessagingDeserializer() {
        super(Features.Messaging.class);
    }

    @Override
	public boolean isCachable() {
		// Cachable because the instance holds no per-call state; the key caches are static.
		return true;
	}

    @Override
    public Features.Messaging deserialize(JsonParser jp, DeserializationContext deserializationContext) throws IOException {
        JsonToken currentToken = jp.getCurrentToken();
		// A JSON null gives a null result instead of a Messaging with default values.
		if(currentToken == JsonToken.VALUE_NULL){
			return null;
		}

        if(currentToken != JsonToken.START_OBJECT){
			throw deserializationContext.wrongTokenException(jp, handledType(), currentToken, "Features_MessagingDeserializer should start with START_OBJECT token");
		}

        Features.Messaging obj = new Features.Messaging();

        while(true){
            currentToken = jp.nextToken();
            
            // A null token means the input ended inside the object.
            if(currentToken==null){
                throw deserializationContext.wrongTokenException(jp, Features.Messaging.class, JsonToken.END_OBJECT, "unexpected end-of-input");
            }
            if(currentToken!= JsonToken.FIELD_NAME){
                break;
            }

            // Example: "ping_interval" first misses internalMap with -1, is found in
            // valueAssignerMap as 1 and cached as 1, and its value then goes to setPingInterval; a
            // repeat of the key skips the second lookup.
            int valueAndAssignerIndex = internalMap.get(jp.getCurrentName());
            
            if(valueAndAssignerIndex == -1) {
                Integer assignedIndex = valueAssignerMap.get(jp.getCurrentName());
                valueAndAssignerIndex = assignedIndex != null ? assignedIndex.intValue() : -2;
                internalMap.put(jp.getCurrentName(), valueAndAssignerIndex);
            }

            // Moves from the field name to its value; every case below reads the value at this
            // position.
            currentToken = jp.nextToken();
            switch (valueAndAssignerIndex) {
            case 0:
                obj.setMaxNumberOfParticipants(jp.getValueAsInt()); 
                break;
            case 1:
                obj.setPingInterval(jp.getValueAsInt()); 
                break;
            case 2:
                // getValueAsBoolean gives true for JSON true and for a non-zero integer, and false
                // for null.
                obj.setAmbientStatusDisabled(jp.getValueAsBoolean()); 
                break;
            case 3:
                // The message time limit and the ambient send interval are read as long, so values
                // beyond the int range survive, unlike the int fields above.
                obj.setMaxMessageTimeLimit(jp.getValueAsLong()); 
                break;
            case 4:
                obj.setSendTypingEnabled(jp.getValueAsBoolean()); 
                break;
            case 5:
                obj.setAmbientStatusSendInterval(jp.getValueAsLong()); 
                break;
            // Keys with index -2 are skipped: containers through skipChildren, scalars by moving
            // past them at the next nextToken.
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
        
        // Reached when the loop broke on a non-FIELD_NAME token; anything other than END_OBJECT,
        // such as a stray value, raises an error.
        if(currentToken != JsonToken.END_OBJECT){
            throw deserializationContext.wrongTokenException(jp, handledType(), currentToken, "this should be a field name token");
        }
        return obj;
    }
}
