/*
 * Serializable receipt pairing a receipt type with untyped data. The generated JSON processor
 * writes it as "type" and "data" through the two annotated getters.
 */
package com.path.paymentv3.base;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;

import java.io.Serializable;

@GenerateJsonProcessor
public class PathReceipt implements Serializable {
    private PathReceipt$Type type;
    private Object data;

    public PathReceipt(PathReceipt$Type type, Object data) {
        this.type = type;
        this.data = data;
    }

    @JsonProperty("type")
    public String type() {
        return this.type.name();
    }

    @JsonProperty("data")
    public Object getData() {
        return this.data;
    }
}
