/*
 * Writes a Purchase as a JSON object using the same four key names the deserializer reads, and
 * leaves out any property whose getter returns null.
 */
package com.path.android.processor.generated;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.path.server.path.model2.Purchase;

import java.io.IOException;

public class PurchaseSerializer extends StdSerializer<Purchase> {

	protected PurchaseSerializer(Class<Purchase> t) {
		super(t);
	}

	public PurchaseSerializer() {
		super(Purchase.class);
	}

	protected PurchaseSerializer(JavaType type) {
		super(type);
	}

	protected PurchaseSerializer(Class<?> t, boolean dummy) {
		super(t, dummy);
	}

	@Override
	public void serialize(Purchase object, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonGenerationException {

		jgen.writeStartObject();

		if (object.getId() != null) {
			jgen.writeFieldName("id");
			jgen.writeString(object.getId());
		}

		if (object.getProductId() != null) {
			jgen.writeFieldName("product_id");
			jgen.writeString(object.getProductId());
		}

		if (object.getStatus() != null) {
			jgen.writeFieldName("status");
			// Status and created go through writeObject, which lets the generator's codec format
			// them, while id and product_id are written directly as JSON strings.
			jgen.writeObject(object.getStatus());
		}

		if (object.getCreated() != null) {
			jgen.writeFieldName("created");
			jgen.writeObject(object.getCreated());
		}

		// Closes the object opened above, so a Purchase whose getters all return null still
		// produces an empty {}.
		jgen.writeEndObject();
	}

}
