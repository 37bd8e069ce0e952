/*
 * Persistent base for a purchase record: id, product id, creation time, and two enum values,
 * status and necessaryAccountType. Each enum is kept as an Integer ordinal backing field plus a
 * lazily resolved enum. Getters resolve the ordinal on first read and swallow out-of-range lookups
 * as null, and setters write both forms together. updateNotNull merges non-null values from
 * another Purchase, and onBeforeSave is an empty hook that Purchase extends.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;

import java.io.Serializable;

@GenerateJsonProcessor
public abstract class PurchaseBase implements SupportsUpdateNotNull<Purchase>, ValidateIncoming, Serializable {

    protected String id;

    protected String productId;

    /**
     * backing field
     */
    protected Integer __status;

    protected Long created;

    /**
     * backing field
     */
    protected Integer __necessaryAccountType;

    public PurchaseBase() {
    }

    public PurchaseBase(String id) {
        this.id = id;
    }

    /**
     * Takes status and necessaryAccountType as raw ordinals; they are checked only when the enum
     * getters first run.
     */
    public PurchaseBase(String id, String productId, Integer status, Long created, Integer necessaryAccountType) {
        this.id = id;
        this.productId = productId;
        this.__status = status;
        this.created = created;
        this.__necessaryAccountType = necessaryAccountType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("product_id")
    public String getProductId() {
        return productId;
    }

    @JsonProperty("product_id")
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * @see Purchase$Status
     * backing field
     */
    @JsonIgnore
    public Integer get__status() {
        return __status;
    }

    /**
     * @see Purchase$Status
     * backing field
     */
    @JsonIgnore
    public void set__status(Integer _status) {
        this.__status = _status;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Integer get__necessaryAccountType() {
        return __necessaryAccountType;
    }

    public void set__necessaryAccountType(Integer necessaryAccountType) {
        this.__necessaryAccountType = necessaryAccountType;
    }

    /**
     * Merges the non-null values of other into this. Status and account type are read through
     * their getters, so an out-of-range ordinal in other counts as absent and this record keeps
     * its own value.
     */
    @Override
    public void updateNotNull(Purchase other) {
        if (this == other) {
            return;
        }
        if (other.id != null) {
            this.id = other.id;
        }
        if (other.productId != null) {
            this.productId = other.productId;
        }
        if (other.getStatus() != null) {
            this.setStatus(other.getStatus());
        }
        if (other.created != null) {
            this.created = other.created;
        }
        if (other.getNecessaryAccountType() != null) {
            this.setNecessaryAccountType(other.getNecessaryAccountType());
        }
    }

    /**
     * Resolved from __status: 0 is purchased, 1 cancelled, 2 refunded.
     */
    private Purchase$Status status;

    @JsonProperty("status")
    public Purchase$Status getStatus() {
        if (status == null && __status != null) {
            try {
                // Unlike Purchase$Status.valueOf(int), which falls back to cancelled, an
                // out-of-range ordinal here such as 3 leaves status null, and Purchase.validate
                // then fails.
                status = Purchase$Status.values()[__status];
            } catch (Throwable t) {
                // unknown ordinal leaves the status unset
            }
        }
        return status;
    }

    @JsonProperty("status")
    public void setStatus(Purchase$Status status) {
        // Writing both forms keeps them consistent; null clears the ordinal so the old value
        // cannot be resolved again.
        this.status = status;
        if (this.status == null) {
            this.__status = null;
        } else {
            this.__status = this.status.ordinal();
        }
    }

    /**
     * Hidden from JSON. It is persisted only as an ordinal into User.AccountType.values().
     */
    private User.AccountType necessaryAccountType;

    @JsonIgnore
    public User.AccountType getNecessaryAccountType() {
        if (necessaryAccountType == null && __necessaryAccountType != null) {
            try {
                // Same lookup against User.AccountType.values(); an index past its constants is
                // caught and leaves the field null.
                necessaryAccountType = User.AccountType.values()[__necessaryAccountType];
            } catch (Throwable t) {
                // unknown ordinal leaves the account type unset
            }
        }
        return necessaryAccountType;
    }

    @JsonIgnore
    public void setNecessaryAccountType(User.AccountType necessaryAccountType) {
        this.necessaryAccountType = necessaryAccountType;
        if (this.necessaryAccountType == null) {
            this.__necessaryAccountType = null;
        } else {
            this.__necessaryAccountType = this.necessaryAccountType.ordinal();
        }
    }


    /**
     * Nothing to do here, because the setters already keep the status and account type ordinals
     * current.
     */
    public void onBeforeSave() {
    }


}
