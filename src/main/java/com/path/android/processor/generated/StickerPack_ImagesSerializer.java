/*
 * Jackson serializer for StickerPack$Images whose four constructors only hand the handled type to
 * StdSerializer, so the output never depends on the instance.
 */
package com.path.android.processor.generated;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

public class StickerPack_ImagesSerializer extends StdSerializer<com.path.server.path.model2.StickerPack$Images> {
	protected StickerPack_ImagesSerializer(Class<com.path.server.path.model2.StickerPack$Images> t) {
		super(t);
	}
	/**
	 * The only public constructor, binding the handled type to the Images class.
	 */
	public StickerPack_ImagesSerializer() {
		super(com.path.server.path.model2.StickerPack$Images.class);
	}

	protected StickerPack_ImagesSerializer(JavaType type) {
		super(type);
	}

	/**
	 * The dummy flag exists only to select StdSerializer's constructor that accepts an untyped
	 * Class.
	 */
	protected StickerPack_ImagesSerializer(Class<?> t, boolean dummy) {
		super(t, dummy);
	}

	@Override
	public void serialize(com.path.server.path.model2.StickerPack$Images tmp, JsonGenerator jsonGenerator, com.fasterxml.jackson.databind.SerializerProvider serializerProvider) throws java.io.IOException, com.fasterxml.jackson.core.JsonGenerationException {
		// Always writes an empty object. Nothing is read from the instance, so a serialised Images
		// carries no fields.
		jsonGenerator.writeStartObject();
		// Must pair with writeStartObject so the generator returns to the enclosing context.
		jsonGenerator.writeEndObject();
	}
}
