/*
 * Carries a paid product's price and currency between the server's JSON and the app, and skips any
 * property it does not map when reading.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What a paid product costs, in cents.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Product$PaymentInfo implements Serializable {
    /**
     * A primitive, so JSON without a price leaves 0, the same value Product.getPrice returns when
     * a product has no payment info at all.
     */
    private int price;
    private String currency;

    @JsonProperty("price")
    public int getPrice() {
        return price;
    }

    @JsonProperty("price")
    public void setPrice(int price) {
        this.price = price;
    }

    @JsonProperty("currency")
    public String getCurrency() {
        return currency;
    }

    @JsonProperty("currency")
    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
