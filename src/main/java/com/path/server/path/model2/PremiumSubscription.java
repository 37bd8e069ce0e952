/*
 * Maps one premium plan from the store catalog JSON: the account type it grants, its payment
 * options and the texts for its page. The id is not read from JSON but set separately. postProcess
 * must run after setId so that each PaymentOption receives the plan id as its product id. validate
 * then requires the id, the account type and at least one payment option. Each PaymentOption acts
 * as a Purchasable subscription whose sku is the google_play_id value.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.paymentv3.AppFeature;
import com.path.paymentv3.base.IabItemType;
import com.path.server.path.response.RequiresPostProcessing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A premium plan of the store: the account type it grants and the ways to pay for it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PremiumSubscription implements ValidateIncoming, RequiresPostProcessing, Serializable {
    private String id;
    private User.AccountType accountType;
    private List<PaymentOption> paymentOptions;
    private Description description;

    @JsonIgnore
    public String getId() {
        return id;
    }

    /** Set from the key of the catalog's subscription map. */
    @JsonIgnore
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("account_type")
    public User.AccountType getAccountType() {
        return accountType;
    }

    @JsonProperty("account_type")
    public void setAccountType(User.AccountType accountType) {
        this.accountType = accountType;
    }

    @JsonIgnore
    public String getAccountTypeStr() {
        // The enum constant's name, or null when no account type is set.
        return accountType == null ? null : accountType.name();
    }

    /** What the plan unlocks: the features of its account type. */
    @JsonIgnore
    public List<AppFeature> getFeatures() {
        // An unset account type yields an empty immutable list instead of null. Otherwise the
        // account type's own features list is returned directly, not copied.
        return accountType == null ? Collections.<AppFeature>emptyList() : accountType.features;
    }

    @JsonProperty("payment_options")
    public List<PaymentOption> getPaymentOptions() {
        return paymentOptions;
    }

    @JsonProperty("payment_options")
    public void setPaymentOptions(List<PaymentOption> paymentOptions) {
        this.paymentOptions = paymentOptions;
    }

    @JsonProperty("description")
    public Description getDescription() {
        return description;
    }

    @JsonProperty("description")
    public void setDescription(Description description) {
        this.description = description;
    }

    /** Each payment option buys this plan, so it carries the plan's id as its product id. */
    @Override
    public void postProcess() {
        // A missing payment_options key becomes an empty list, so the loop and later callers need
        // no null check. validate still rejects such a plan because the list is empty.
        if (paymentOptions == null) {
            paymentOptions = new ArrayList<PaymentOption>();
        }
        for (PaymentOption option : paymentOptions) {
            // Overwrites any product id the option already had. If setId has not been called yet,
            // every option gets null.
            option.productId = id;
        }
    }

    @Override
    public boolean validate() {
        // All four conditions must hold. A plan whose payment option list is empty fails even
        // after postProcess has run.
        return id != null && accountType != null && paymentOptions != null && !paymentOptions.isEmpty();
    }

    /** One way to pay for a plan: a price for a period, sold under a store sku. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PaymentOption implements Purchasable, Serializable {
        /**
         * Filled only by the outer class's postProcess; nothing maps it from JSON.
         */
        private String productId;
        /**
         * Read and written as google_play_id. getSkuForCurrentDevice returns this same value.
         */
        private String sku;
        private String dtId;
        /**
         * Price and duration are primitive ints, so a value missing from the JSON stays 0. A
         * missing price therefore makes isFree true.
         */
        private int price;
        private int duration;
        private String description;
        private String localizedPrice;

        @Override
        @JsonIgnore
        public String getProductId() {
            return productId;
        }

        @JsonProperty("google_play_id")
        public String getGooglePlayId() {
            return sku;
        }

        @JsonProperty("google_play_id")
        public void setGooglePlayId(String sku) {
            this.sku = sku;
        }

        /** Set for options paid through a carrier, which the app does not offer. */
        @JsonProperty("dt_id")
        public String getDtId() {
            return dtId;
        }

        @JsonProperty("dt_id")
        public void setDtId(String dtId) {
            this.dtId = dtId;
        }

        /** In cents. */
        @Override
        @JsonProperty("price")
        public int getPrice() {
            return price;
        }

        @JsonProperty("price")
        public void setPrice(int price) {
            this.price = price;
        }

        /** In months. */
        @JsonProperty("duration")
        public int getDuration() {
            return duration;
        }

        @JsonProperty("duration")
        public void setDuration(int duration) {
            this.duration = duration;
        }

        @JsonProperty("description")
        public String getDescription() {
            return description;
        }

        @JsonProperty("description")
        public void setDescription(String description) {
            this.description = description;
        }

        /** The price as the store shows it in the user's currency, once the store has told it. */
        @JsonIgnore
        public String getLocalizedPrice() {
            return localizedPrice;
        }

        @JsonIgnore
        public void setLocalizedPrice(String localizedPrice) {
            this.localizedPrice = localizedPrice;
        }

        @Override
        @JsonIgnore
        public boolean isFree() {
            // Compares cents exactly, so a price of 1 is not free.
            return price == 0;
        }

        @Override
        @JsonIgnore
        public ProductType getProductType() {
            // Every option is a subscription, both as a ProductType here and as the in-app billing
            // type returned by getIabType.
            return ProductType.subscription;
        }

        @Override
        @JsonIgnore
        public String getSkuForCurrentDevice() {
            return sku;
        }

        @Override
        @JsonIgnore
        public IabItemType getIabType() {
            return IabItemType.subs;
        }
    }

    /** The texts of the plan's page for users without and with the plan. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Description implements Serializable {
        /**
         * Either text may be null when the catalog omits it.
         */
        private Info upgrade;
        private Info renewal;

        @JsonProperty("upgrade")
        public Info getUpgrade() {
            return upgrade;
        }

        @JsonProperty("upgrade")
        public void setUpgrade(Info upgrade) {
            this.upgrade = upgrade;
        }

        @JsonProperty("renewal")
        public Info getRenewal() {
            return renewal;
        }

        @JsonProperty("renewal")
        public void setRenewal(Info renewal) {
            this.renewal = renewal;
        }
    }

    /** A title and subtitle. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Info implements Serializable {
        private String title;
        private String subTitle;

        @JsonProperty("title")
        public String getTitle() {
            return title;
        }

        @JsonProperty("title")
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Mapped to the lowercase key subtitle, not subTitle.
         */
        @JsonProperty("subtitle")
        public String getSubTitle() {
            return subTitle;
        }

        @JsonProperty("subtitle")
        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }
    }
}
