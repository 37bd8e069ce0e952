/*
 * Writes a StickerPack as one JSON object through a Jackson generator, emitting each property only
 * when its getter returns non-null, so absent values are left out rather than written as JSON
 * null. Id, subtitle, title and artist URL go through writeString; order index, descriptions and
 * images go through writeObject, which hands them to whatever serializer the generator's codec
 * picks for their runtime type. The no-argument constructor fixes the handled type to StickerPack.
 */
package com.path.android.processor.generated;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

public class StickerPackSerializer extends StdSerializer<com.path.server.path.model2.StickerPack> {
	protected StickerPackSerializer(Class<com.path.server.path.model2.StickerPack> t) {
		super(t);
	}
	public StickerPackSerializer() {
		super(com.path.server.path.model2.StickerPack.class);
	}

	protected StickerPackSerializer(JavaType type) {
		super(type);
	}

	protected StickerPackSerializer(Class<?> t, boolean dummy) {
		super(t, dummy);
	}

	@Override
	public void serialize(com.path.server.path.model2.StickerPack tmp, JsonGenerator jsonGenerator, com.fasterxml.jackson.databind.SerializerProvider serializerProvider) throws java.io.IOException, com.fasterxml.jackson.core.JsonGenerationException {
		jsonGenerator.writeStartObject();
		if(tmp.getId() != null) {
			jsonGenerator.writeFieldName("id");
			jsonGenerator.writeString(tmp.getId());
		}
		if(tmp.getSubTitle() != null) {
			jsonGenerator.writeFieldName("subTitle");
			jsonGenerator.writeString(tmp.getSubTitle());
		}
		if(tmp.getTitle() != null) {
			jsonGenerator.writeFieldName("title");
			jsonGenerator.writeString(tmp.getTitle());
		}
		if(tmp.getArtistUrl() != null) {
			jsonGenerator.writeFieldName("artistUrl");
			jsonGenerator.writeString(tmp.getArtistUrl());
		}
		if(tmp.getOrderIndex() != null) {
			jsonGenerator.writeFieldName("orderIndex");
			jsonGenerator.writeObject(tmp.getOrderIndex());
		}
		if(tmp.getDescriptions() != null) {
			// The key is singular while the getter is plural, so JSON produced here carries the
			// property under this exact name.
			jsonGenerator.writeFieldName("description");
			jsonGenerator.writeObject(tmp.getDescriptions());
		}
		if(tmp.getImages() != null) {
			jsonGenerator.writeFieldName("images");
			jsonGenerator.writeObject(tmp.getImages());
		}
		jsonGenerator.writeEndObject();
	}
}
