/*
 * Reads a JSON object into a Purchase, copying the keys id, product_id, status and created into
 * its setters and stepping over any other key together with its value. A key name is turned into a
 * case number through valueAssignerMap the first time it is met, and the result is then kept in
 * internalMap, so both static maps are shared by every call. A JSON null yields null, and any
 * other first token that is not an object start is rejected.
 */
package com.path.android.processor.generated;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.path.android.processor.helpers.InternalizedStringToIntMap;
import com.path.server.path.model2.Purchase;
import com.path.server.path.model2.Purchase$Status;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PurchaseDeserializer extends StdDeserializer<Purchase> {

	public static final PurchaseDeserializer instance = new PurchaseDeserializer();

	/**
	 * Fixed table from key name to case number; its numbers are tied only to the switch in
	 * deserialize, so changing one without the other routes a key to the wrong setter.
	 */
	private static Map<String, Integer> valueAssignerMap = new HashMap<String, Integer>();
	private static InternalizedStringToIntMap internalMap;
	static {
		valueAssignerMap.put("id", 0);
valueAssignerMap.put("product_id", 1);
valueAssignerMap.put("status", 2);
valueAssignerMap.put("created", 3);

		// Built after the puts, so it is given the table's full count of four.
		internalMap = new InternalizedStringToIntMap(valueAssignerMap.size());
	}

	private PurchaseDeserializer() {
		super(Purchase.class);
	}

	protected PurchaseDeserializer(Class<?> vc) {
		super(vc);
	}

	protected PurchaseDeserializer(JavaType valueType) {
		super(valueType);
	}

	@Override
	public boolean isCachable() {
		return true;
	}

	@Override
	public Purchase deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken curToken = jp.getCurrentToken();

        // Handle case of null value first, easy enough
        if (curToken == JsonToken.VALUE_NULL) {
            return null;
        }
        
        if (curToken != JsonToken.START_OBJECT) {
        	throw ctxt.wrongTokenException(jp, handledType(), curToken, "PurchaseDeserializer should start with START_OBJECT token");
        }
        
        Purchase object = new Purchase();
        
        // Each pass must begin on a FIELD_NAME; END_OBJECT finishes the object, and null means the
        // input ran out in the middle of it.
        for (curToken = jp.nextToken();; curToken = jp.nextToken()) {
        	if (curToken == null) {
        		throw ctxt.wrongTokenException(jp, Purchase.class, JsonToken.END_OBJECT, "unexpected end-of-input");
        	}
        	
        	if (curToken != JsonToken.FIELD_NAME) {
        		if (curToken == JsonToken.END_OBJECT) {
        			break;
        		} else {
        			throw ctxt.wrongTokenException(jp, handledType(), curToken, "this should be a field name token");
        		}
        	}
        	
        	// -1: name not cached yet, -2: unknown field
        	int assignerKey = PurchaseDeserializer.internalMap.get(jp.getCurrentName());
        	// On a cache miss the name is looked up in the table, and an unknown name is stored as
        	// -2 so that later objects skip the table lookup for it.
        	if (assignerKey == -1) {
        		Integer assignerKeyInt = PurchaseDeserializer.valueAssignerMap.get(jp.getCurrentName());
        		assignerKey = assignerKeyInt!=null? assignerKeyInt : -2;
        		PurchaseDeserializer.internalMap.put(jp.getCurrentName(), assignerKey);
        	}
        	
        	// Moves onto the value so the getters below read the value rather than the key.
        	curToken = jp.nextToken();
        	
        	switch (assignerKey) {
case 0:
object.setId(jp.getValueAsString());
break;
case 1:
object.setProductId(jp.getValueAsString());
break;
case 2:
// valueOf needs the exact constant name; null or unmatched text throws, the throw is caught, and
// status is left unset.
try{
object.setStatus(Purchase$Status.valueOf(jp.getValueAsString()));
} catch (Throwable ex) {
}

break;
case 3:
object.setCreated(jp.getValueAsLong());
break;

// Example: for {"note":[1,2]} the key is cached as -2, the value starts an array, and skipChildren
// jumps to its END_ARRAY, so the next loop step lands on the following key; a scalar value is a
// single token and needs no skipping.
default:
	switch (curToken) {
	case START_ARRAY:
    case START_OBJECT:
		jp.skipChildren();
		break;
	default://do nothing
	}
	
	break;
        	}

        }

        return object;
	}
}
