/*
 * Writes a Sticker as a JSON object with up to three properties, leaving out each one whose getter
 * returns null rather than writing JSON null. The identifier and the URL are written as strings.
 * The order index goes through writeObject, so its JSON form depends on the serializer the
 * generator picks.
 */
package com.path.android.processor.generated;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

public class StickerSerializer extends StdSerializer<com.path.server.path.model2.Sticker> {
	protected StickerSerializer(Class<com.path.server.path.model2.Sticker> t) {
		super(t);
	}
	public StickerSerializer() {
		super(com.path.server.path.model2.Sticker.class);
	}

	protected StickerSerializer(JavaType type) {
		super(type);
	}

	protected StickerSerializer(Class<?> t, boolean dummy) {
		super(t, dummy);
	}

	@Override
	public void serialize(com.path.server.path.model2.Sticker tmp, JsonGenerator jsonGenerator, com.fasterxml.jackson.databind.SerializerProvider serializerProvider) throws java.io.IOException, com.fasterxml.jackson.core.JsonGenerationException {
		jsonGenerator.writeStartObject();
		if(tmp.getId() != null) {
			jsonGenerator.writeFieldName("id");
			jsonGenerator.writeString(tmp.getId());
		}
		if(tmp.getOrderIndex() != null) {
			jsonGenerator.writeFieldName("orderIndex");
			jsonGenerator.writeObject(tmp.getOrderIndex());
		}
		if(tmp.getUrl() != null) {
			jsonGenerator.writeFieldName("url");
			jsonGenerator.writeString(tmp.getUrl());
		}
		jsonGenerator.writeEndObject();
	}
}
