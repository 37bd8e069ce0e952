/*
 * Reads a JSON object into a Sticker.Dimension by mapping each field name to an int key through a
 * static table and calling the matching int setter. Lookups go first to internalMap, a cache
 * shared by every use of this class, and fall back to valueAssignerMap, caching -2 for names that
 * are not registered. Unknown fields are skipped, and a JSON null gives null. Stray tokens or an
 * early end of input raise an error.
 */
package com.path.android.processor.generated;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.path.android.processor.helpers.InternalizedStringToIntMap;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Sticker_DimensionDeserializer extends StdDeserializer<com.path.server.path.model2.Sticker.Dimension> {
	public static final Sticker_DimensionDeserializer instance = new Sticker_DimensionDeserializer();
	private static Map<String, Integer> valueAssignerMap = new HashMap<String, Integer>(); 
	static {
		valueAssignerMap.put("\u0068\u0065\u0069\u0067\u0068\u0074", 0);
		valueAssignerMap.put("\u0077\u0069\u0064\u0074\u0068", 1);
	}
	private Sticker_DimensionDeserializer() {
		super(com.path.server.path.model2.Sticker.Dimension.class);
	}

	protected Sticker_DimensionDeserializer(Class<?> vc) {
		super(vc);
	}

	protected Sticker_DimensionDeserializer(JavaType valueType) {
		super(valueType);
	}
	/**
	 * Returning true lets Jackson reuse one instance; the class holds no instance fields, only the
	 * static tables.
	 */
	@Override
	public boolean isCachable() {
		return true;
	}
	private static InternalizedStringToIntMap internalMap = new InternalizedStringToIntMap(valueAssignerMap.size());
	
	@Override
	public com.path.server.path.model2.Sticker.Dimension deserialize(JsonParser jp, DeserializationContext deserializationContext) throws IOException  {
		JsonToken token = jp.getCurrentToken();
		if(token == JsonToken.VALUE_NULL) {
			return null;
		}
		if(token != JsonToken.START_OBJECT) {
			throw deserializationContext.wrongTokenException(jp, handledType(), token, "Sticker_DimensionDeserializer should start with START_OBJECT token");
		}
	
		com.path.server.path.model2.Sticker.Dimension tmp = new com.path.server.path.model2.Sticker.Dimension();
		for(token = jp.nextToken(); token != null; token = jp.nextToken()) {
			switch(token) {
				case FIELD_NAME: 
   					break;
   				case END_OBJECT:
   					return tmp;
   				default:
   					throw deserializationContext.wrongTokenException(jp, handledType(), token, "this should be a field name token");
			}
			int assignerKey = internalMap.get(jp.getCurrentName());
			
			if(assignerKey == -1) {
				Integer key = valueAssignerMap.get(jp.getCurrentName());
				assignerKey = key != null?key:-2;
				internalMap.put(jp.getCurrentName(), assignerKey);	
			}
			token = jp.nextToken();
			switch(assignerKey) {
				
				case 0: 
					// getValueAsInt coerces the current token, and for a token it cannot convert,
					// such as a string that is not a number, Jackson returns 0. Example: a value
					// of 32 under key 0 stores a height of 32.
					tmp.setHeight(jp.getValueAsInt());
					break;
				
				case 1: 
					tmp.setWidth(jp.getValueAsInt());
					break;
				default:
					// A nested array or object under an unknown name is skipped to its matching
					// close token. Scalars need nothing, because the next loop step moves past
					// them.
					switch(token) {
						case START_ARRAY:
			    		case START_OBJECT:
			    			jp.skipChildren();
			    		default:
			    			break;
			    	}
			 }
		}
		throw deserializationContext.wrongTokenException(jp, com.path.server.path.model2.Sticker.Dimension.class, JsonToken.END_OBJECT, "unexpected end-of-input");
	}
}
