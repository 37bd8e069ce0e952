/*
 * Writes a StickerImageSet as one JSON object, skipping any property whose getter returns null, so
 * absent values never appear as JSON null. The three image properties are written with
 * writeObject, which leaves their layout to the serializer the generator's codec chooses. The base
 * URL is written as a plain string.
 */
package com.path.android.processor.generated;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

public class StickerPack_StickerImageSetSerializer extends StdSerializer<com.path.server.path.model2.StickerPack$StickerImageSet> {
	protected StickerPack_StickerImageSetSerializer(Class<com.path.server.path.model2.StickerPack$StickerImageSet> t) {
		super(t);
	}
	public StickerPack_StickerImageSetSerializer() {
		super(com.path.server.path.model2.StickerPack$StickerImageSet.class);
	}

	protected StickerPack_StickerImageSetSerializer(JavaType type) {
		super(type);
	}

	protected StickerPack_StickerImageSetSerializer(Class<?> t, boolean dummy) {
		super(t, dummy);
	}

	@Override
	public void serialize(com.path.server.path.model2.StickerPack$StickerImageSet tmp, JsonGenerator jsonGenerator, com.fasterxml.jackson.databind.SerializerProvider serializerProvider) throws java.io.IOException, com.fasterxml.jackson.core.JsonGenerationException {
		jsonGenerator.writeStartObject();
		if(tmp.getButtonImageUrl() != null) {
			// Key spellings differ from the getter names: URL is in capitals, and one key is all
			// lower case. These exact keys are what this object's JSON carries.
			jsonGenerator.writeFieldName("buttonImageURL");
			jsonGenerator.writeObject(tmp.getButtonImageUrl());
		}
		if(tmp.getBaseUrl() != null) {
			jsonGenerator.writeFieldName("baseURL");
			jsonGenerator.writeString(tmp.getBaseUrl());
		}
		if(tmp.getButtonSelectedImageUrl() != null) {
			jsonGenerator.writeFieldName("buttonSelectedImageURL");
			jsonGenerator.writeObject(tmp.getButtonSelectedImageUrl());
		}
		if(tmp.getButtonImageUnowned() != null) {
			jsonGenerator.writeFieldName("buttonimageunowned");
			jsonGenerator.writeObject(tmp.getButtonImageUnowned());
		}
		jsonGenerator.writeEndObject();
	}
}
