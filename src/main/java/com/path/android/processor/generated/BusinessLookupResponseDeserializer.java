/*
 * Builds a BusinessLookupResponse from a JSON object using Jackson's streaming parser. deserialize
 * walks the object's field-name tokens and turns each name into an integer key through two static
 * maps. It then calls a setter chosen by that key: "error" fills the error message, "business" is
 * read as a FoursquarePlace, and other fields are skipped. Both maps are static, so every instance
 * and every call shares them.
 */
package com.path.android.processor.generated;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.path.android.processor.helpers.InternalizedStringToIntMap;
import com.path.server.path.response2.BusinessLookupResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Generated code. Do not modify!
 */
public class BusinessLookupResponseDeserializer extends StdDeserializer<BusinessLookupResponse> {
    public static final BusinessLookupResponseDeserializer instance = new BusinessLookupResponseDeserializer();
    private BusinessLookupResponseDeserializer() { super(BusinessLookupResponse.class); }
    protected BusinessLookupResponseDeserializer(Class<?> vc) { super(vc); }
    protected BusinessLookupResponseDeserializer(JavaType valueType) { super(valueType); }
    @Override
    public boolean isCachable() { return true; }
    private static Map<String, Integer> valueAssignerMap = new HashMap<>();
    static {
        valueAssignerMap.put("error", 0);
        valueAssignerMap.put("business", 1);
    }
    /**
     * Caches name-to-key results, including the -2 given to unknown names, and is sized from the
     * two known fields.
     */
    private static InternalizedStringToIntMap internalMap = new InternalizedStringToIntMap(valueAssignerMap.size());
    @Override
    public BusinessLookupResponse deserialize(JsonParser jp, DeserializationContext deserializationContext) throws IOException {
        JsonToken token = jp.getCurrentToken();
        // A JSON null yields a null reference rather than an empty response.
        if(token == JsonToken.VALUE_NULL) return null;
        if(token != JsonToken.START_OBJECT) {
            throw deserializationContext.wrongTokenException(jp, handledType(), token, "BusinessLookupResponseDeserializer should start with START_OBJECT token");
        }
        final BusinessLookupResponse tmp = new BusinessLookupResponse();
        // The loop ends only by returning at END_OBJECT or by throwing.
        do {
            token = jp.nextToken();
            // A null token means the input ended before the object was closed.
            if (token == null) {
                throw deserializationContext.wrongTokenException(jp, BusinessLookupResponse.class, JsonToken.END_OBJECT, "unexpected end-of-input");
            }
            switch(token) {
                case FIELD_NAME:
                    break;
                case END_OBJECT:
                    return tmp;
                default:
                    throw deserializationContext.wrongTokenException(jp, handledType(), token, "this should be a field name token");
            }
            // A -1 from the cache counts as a miss, and the name is then resolved through
            // valueAssignerMap. An unknown name such as "foo" maps to -2 and is cached, so later
            // lookups go straight to the skip branch.
            int assignerKey = internalMap.get(jp.getCurrentName());
            if (assignerKey == -1) {
                Integer key = valueAssignerMap.get(jp.getCurrentName());
                if (key != null) assignerKey = key;
                else assignerKey = -2;
                internalMap.put(jp.getCurrentName(), assignerKey);
            }
            // Moves to the field's value token, which each branch below reads.
            token = jp.nextToken();
            switch(assignerKey) {
                case 0:
                    tmp.setErrorMessage(jp.getValueAsString());
                    break;
                case 1:
                    tmp.setBusiness(jp.readValueAs(com.path.server.path.model2.FoursquarePlace.class));
                    break;
                default:
                    // For object or array values, skipChildren moves to the matching end token, so
                    // the next nextToken lands on a field name. A scalar value needs no skipping.
                    switch (token) {
                        case START_OBJECT:
                        case START_ARRAY:
                            jp.skipChildren();
                        default:
                    }
            }
        } while (true);
    }
}
