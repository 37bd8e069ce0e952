/*
 * Carries the product ids listed under the "purchases" key, written back under the same key.
 * validate accepts the response whenever that list is present, including an empty list.
 */
package com.path.server.path.response2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.server.path.model2.ValidateIncoming;

import java.io.Serializable;
import java.util.List;

@GenerateJsonProcessor
public class PurchaseResponse implements ValidateIncoming, Serializable {
    private List<String> productsId; //purchased product identifiers

    @JsonProperty("purchases")
    public void setProductsId(List<String> productsId) {
        this.productsId = productsId;
    }

    @JsonProperty("purchases")
    public List<String> getProductsId() {
        return productsId;
    }

    @Override
    public boolean validate() {
        return productsId != null;
    }
}
