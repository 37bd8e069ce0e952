/*
 * Builds an AmbientPresence from a JSON object by walking its tokens and routing each field name
 * to one of eleven numbered slots in a switch. The name-to-slot table is fixed in the static
 * block. A second static cache, internalMap, remembers every name seen, known or not, so repeated
 * names skip the HashMap. Plain values are read straight from the current token, while dates and
 * the payload go through the parser's codec via readValueAs. Unknown names leave the entity
 * unchanged, and so do type values that are not an AmbientType constant.
 */
package com.path.android.processor.generated;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.path.android.processor.helpers.InternalizedStringToIntMap;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.payloads.presence.AmbientPayload;
import com.path.server.path.model2.AmbientPresence;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AmbientPresenceDeserializer extends StdDeserializer<AmbientPresence> {
    public static final AmbientPresenceDeserializer instance = new AmbientPresenceDeserializer();
    /**
     * Slot numbers here must match the case labels in deserialize; adding a field needs both a new
     * entry and a case with the same number.
     */
    private static Map<String, Integer> valueAssignerMap = new HashMap<String, Integer>();
    private static InternalizedStringToIntMap internalMap;

    static {
        valueAssignerMap.put("id",0);
valueAssignerMap.put("createdAtLocalTime",1);
valueAssignerMap.put("expiresAtServerTime",2);
valueAssignerMap.put("expiresAtLocalTime",3);
valueAssignerMap.put("priority",4);
valueAssignerMap.put("serverTime",5);
valueAssignerMap.put("fromJabberId",6);
valueAssignerMap.put("payload",7);
valueAssignerMap.put("type",8);
valueAssignerMap.put("serverTimeDelta",9);
valueAssignerMap.put("createdAtServerTime",10); 

        // Created after all eleven entries are in, since its size argument is read from the table.
        internalMap = new InternalizedStringToIntMap(valueAssignerMap.size());
    }
    private AmbientPresenceDeserializer() {
        super(AmbientPresence.class);
    }

    protected AmbientPresenceDeserializer(Class<?> vc) {
        super(vc);
    }

    protected AmbientPresenceDeserializer(JavaType valueType) {
        super(valueType);
    }

    @Override
    public boolean isCachable() {
        // Lets Jackson reuse one instance; the state for each object lives in locals, while the
        // two static tables are shared across calls.
        return true;
    }

    @Override
    public AmbientPresence deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken cachedToken = jp.getCurrentToken();
        // JSON null maps to a null result instead of an empty entity.
        if(cachedToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if(cachedToken != JsonToken.START_OBJECT) {
            throw ctxt.wrongTokenException(jp, handledType(), cachedToken, "AmbientPresenceDeserializer should start with START_OBJECT token");
        }

        final AmbientPresence entity = new AmbientPresence();

        while (true) {
            cachedToken = jp.nextToken();

            // End of input inside the object is reported as a missing END_OBJECT.
            if(cachedToken == null) {
                throw ctxt.wrongTokenException(jp, AmbientPresence.class, JsonToken.END_OBJECT, "unexpected end-of-input");
            }
            if (cachedToken == JsonToken.FIELD_NAME) {
                    Integer valueAssigner = internalMap.get(jp.getCurrentName());

                    // -1: name not cached yet; -2: cached as an unknown field
                    if(valueAssigner == -1) {
                        // On a cache miss the name is checked against the fixed table, and a name
                        // absent there becomes -2.
                        if (valueAssignerMap.get(jp.getCurrentName()) != null) {
                            valueAssigner = valueAssignerMap.get(jp.getCurrentName());
                        } else {
                            valueAssigner = -2;
                        }

                        internalMap.put(jp.getCurrentName(), valueAssigner);
                    }

                    // Moves to the value token, which every case below reads from.
                    cachedToken = jp.nextToken();

                    switch (valueAssigner) {
                        case 0: 
                            // getValueAsLong coerces the current token, so a numeric string such
                            // as "42" gives 42, and a value that cannot be converted gives 0.
                            entity.setId(jp.getValueAsLong()); 
                            break;
case 1: 
                            entity.setCreatedAtLocalTime(jp.readValueAs(Date.class)); 
                            break;
case 2: 
                            entity.setExpiresAtServerTime(jp.readValueAs(Date.class)); 
                            break;
case 3: 
                            entity.setExpiresAtLocalTime(jp.readValueAs(Date.class)); 
                            break;
case 4: 
                            // Same coercion as id, but to int; a value that cannot be converted
                            // becomes 0.
                            entity.setPriority(jp.getValueAsInt()); 
                            break;
case 5: 
                            entity.setServerTime(jp.readValueAs(Date.class)); 
                            break;
case 6: 
                            // For a JSON null, getValueAsString returns null, so the field is set
                            // to null.
                            entity.setFromJabberId(jp.getValueAsString()); 
                            break;
case 7: 
                            entity.setPayload(jp.readValueAs(AmbientPayload.class)); 
                            break;
case 8: 
                            // valueOf needs the exact constant name. A name differing only in
                            // case, an empty string, or a JSON null makes it throw. The catch
                            // swallows that, and type keeps whatever the constructor gave it.
                            try{
                            entity.setType(AmbientType.valueOf(jp.getValueAsString()));
                                         }catch(Throwable t){
                                                    // ignore this
                                         }
                            break;
case 9: 
                            entity.setServerTimeDelta(jp.getValueAsLong()); 
                            break;
case 10: 
                            entity.setCreatedAtServerTime(jp.readValueAs(Date.class)); 
                            break;

                        default:
                            switch (cachedToken) {
                                case START_ARRAY:
                                case START_OBJECT:
                                    // An unknown field's object or array is skipped whole before
                                    // falling through to continue; a scalar is passed by the next
                                    // nextToken.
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
