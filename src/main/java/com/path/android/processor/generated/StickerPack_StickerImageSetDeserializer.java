/*
 * Reads a JSON object into a StickerImageSet field by field, turning each field name into an int
 * key and switching on that key to call the matching setter. Names are looked up first in
 * internalMap, a cache shared by every call and thread using this class. A miss falls back to
 * valueAssignerMap, and the result is cached, with -2 marking a name that is not registered.
 * Unknown fields are skipped, and any token other than a field name or the closing brace raises an
 * error.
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

public class StickerPack_StickerImageSetDeserializer extends StdDeserializer<com.path.server.path.model2.StickerPack$StickerImageSet> {
	public static final StickerPack_StickerImageSetDeserializer instance = new StickerPack_StickerImageSetDeserializer();
	private static Map<String, Integer> valueAssignerMap = new HashMap<String, Integer>(); 
	static {
		valueAssignerMap.put("\u0062\u0075\u0074\u0074\u006f\u006e\u0049\u006d\u0061\u0067\u0065\u0055\u0052\u004c", 0);
		valueAssignerMap.put("\u0062\u0061\u0073\u0065\u0055\u0052\u004c", 1);
		valueAssignerMap.put("\u0062\u0075\u0074\u0074\u006f\u006e\u0053\u0065\u006c\u0065\u0063\u0074\u0065\u0064\u0049\u006d\u0061\u0067\u0065\u0055\u0052\u004c", 2);
		valueAssignerMap.put("\u0062\u0075\u0074\u0074\u006f\u006e\u0069\u006d\u0061\u0067\u0065\u0075\u006e\u006f\u0077\u006e\u0065\u0064", 3);
	}
	private StickerPack_StickerImageSetDeserializer() {
		super(com.path.server.path.model2.StickerPack$StickerImageSet.class);
	}

	protected StickerPack_StickerImageSetDeserializer(Class<?> vc) {
		super(vc);
	}

	protected StickerPack_StickerImageSetDeserializer(JavaType valueType) {
		super(valueType);
	}
	@Override
	public boolean isCachable() {
		return true;
	}
	/**
	 * Declared after the static block, so size() already counts the four registered names when the
	 * cache is built.
	 */
	private static InternalizedStringToIntMap internalMap = new InternalizedStringToIntMap(valueAssignerMap.size());
	
	@Override
	public com.path.server.path.model2.StickerPack$StickerImageSet deserialize(JsonParser jp, DeserializationContext deserializationContext) throws IOException  {
		// A JSON null yields null instead of an empty object; any other token that does not open
		// an object is rejected.
		JsonToken token = jp.getCurrentToken();
		if(token == JsonToken.VALUE_NULL) {
			return null;
		}
		if(token != JsonToken.START_OBJECT) {
			throw deserializationContext.wrongTokenException(jp, handledType(), token, "StickerPack_StickerImageSetDeserializer should start with START_OBJECT token");
		}
	
		com.path.server.path.model2.StickerPack$StickerImageSet tmp = new com.path.server.path.model2.StickerPack$StickerImageSet();
		for(token = jp.nextToken(); token != null; token = jp.nextToken()) {
			switch(token) {
				case FIELD_NAME: 
   					break;
   				case END_OBJECT:
   					return tmp;
   				default:
   					throw deserializationContext.wrongTokenException(jp, handledType(), token, "this should be a field name token");
			}
			// A -1 result is treated as not yet seen; the slower map lookup then runs once and its
			// answer is stored, so later objects skip it.
			int assignerKey = internalMap.get(jp.getCurrentName());
			
			if(assignerKey == -1) {
				Integer key = valueAssignerMap.get(jp.getCurrentName());
				assignerKey = key != null?key:-2;
				internalMap.put(jp.getCurrentName(), assignerKey);	
			}
			// Moves onto the value, so the setters and skipChildren below read the value token,
			// not the field name.
			token = jp.nextToken();
			switch(assignerKey) {
				
				case 0: 
					tmp.setButtonImageUrl(jp.readValueAs(com.path.server.path.model2.PhotoInfo.FileInfo.class));
					break;
				
				case 1: 
					tmp.setBaseUrl(jp.getValueAsString());
					break;
				
				case 2: 
					tmp.setButtonSelectedImageUrl(jp.readValueAs(com.path.server.path.model2.PhotoInfo.FileInfo.class));
					break;
				
				case 3: 
					tmp.setButtonImageUnowned(jp.readValueAs(com.path.server.path.model2.PhotoInfo.FileInfo.class));
					break;
				default:
					// Unknown names land here with key -2. For a nested array or object,
					// skipChildren advances to its matching close token, so the next loop step
					// reads the following field name. A scalar needs no skip.
					switch(token) {
						case START_ARRAY:
			    		case START_OBJECT:
			    			jp.skipChildren();
			    		default:
			    			break;
			    	}
			 }
		}
		// Reached only when the parser runs out of tokens before the closing brace.
		throw deserializationContext.wrongTokenException(jp, com.path.server.path.model2.StickerPack$StickerImageSet.class, JsonToken.END_OBJECT, "unexpected end-of-input");
	}
}
