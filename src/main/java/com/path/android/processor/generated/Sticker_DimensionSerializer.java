/*
 * Writes a Sticker.Dimension as a JSON object holding height and then width, always in that order.
 * Unlike the other serializers here, it makes no null checks and emits both numbers every time, so
 * a zero size is written as it stands rather than being left out.
 */
package com.path.android.processor.generated;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

public class Sticker_DimensionSerializer extends StdSerializer<com.path.server.path.model2.Sticker.Dimension> {
	protected Sticker_DimensionSerializer(Class<com.path.server.path.model2.Sticker.Dimension> t) {
		super(t);
	}
	public Sticker_DimensionSerializer() {
		super(com.path.server.path.model2.Sticker.Dimension.class);
	}

	protected Sticker_DimensionSerializer(JavaType type) {
		super(type);
	}

	protected Sticker_DimensionSerializer(Class<?> t, boolean dummy) {
		super(t, dummy);
	}

	@Override
	public void serialize(com.path.server.path.model2.Sticker.Dimension tmp, JsonGenerator jsonGenerator, com.fasterxml.jackson.databind.SerializerProvider serializerProvider) throws java.io.IOException, com.fasterxml.jackson.core.JsonGenerationException {
		jsonGenerator.writeStartObject();
		jsonGenerator.writeFieldName("height");
		jsonGenerator.writeNumber(tmp.getHeight());
		jsonGenerator.writeFieldName("width");
		jsonGenerator.writeNumber(tmp.getWidth());
		jsonGenerator.writeEndObject();
	}
}
