/*
 * Holds one server announcement as Jackson maps it from the id, expiration, domains, type and
 * cards keys, plus a local cached flag that Jackson never reads or writes. validate() trims the
 * card list in place through ModelUtils, then checks the remaining fields in order, and any
 * RuntimeException along the way is caught and turned into false. isExpired() reads the same
 * expirationSeconds that JSON fills.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.util.ModelUtils;
import com.path.common.util.guava.Preconditions;

import java.io.Serializable;
import java.util.List;

/**
 * Server announcement. validate() prunes bad cards and rejects the announcement if id, type,
 * domains or cards are missing.
 */
@GenerateJsonProcessor
public class Announcement implements ValidateIncoming, Serializable {
    /**
     * Changing this value makes previously serialized Announcement objects fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 123L;

    private String id;
    @JsonProperty("id")
    public String getId() {
        return this.id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    /**
     * A primitive long, so a payload without expiration leaves it 0, which isExpired() reads as
     * never expiring.
     */
    private long expirationSeconds;
    @JsonProperty("expiration")
    public long getExpirationSeconds() {
        return this.expirationSeconds;
    }

    @JsonProperty("expiration")
    public void setExpirationSeconds(long expirationSeconds) {
        this.expirationSeconds = expirationSeconds;
    }

    private List<com.path.server.path.model2.AnnouncementDomain> domains;
    
    @JsonProperty("domains")
    public List<AnnouncementDomain> getDomains() {
        return this.domains;
    }
    
    @JsonProperty("domains")
    public void setDomains(List<AnnouncementDomain> domains) {
        this.domains = domains;
    }

    private com.path.server.path.model2.AnnouncementType type;
    @JsonProperty("type")
    public com.path.server.path.model2.AnnouncementType getType() {
        return this.type;
    }

    @JsonProperty("type")
    public void setType(com.path.server.path.model2.AnnouncementType type) {
        this.type = type;
    }

    private List<com.path.server.path.model2.AnnouncementCard> cards;
    
    @JsonProperty("cards")
    public List<AnnouncementCard> getCards() {
        return this.cards;
    }

    @JsonProperty("cards")
    public void setCards(List<AnnouncementCard> cards) {
        this.cards = cards;
    }

    /**
     * Jackson needs this no-argument constructor to create the object before calling the setters.
     */
    public Announcement() {
    }

    /**
     * Not transient, so Java serialization keeps it even though the JsonIgnore accessors keep it
     * out of JSON.
     */
    private boolean isCached;

    @JsonIgnore
    public void setCached(boolean cached) {
        isCached = cached;
    }

    @JsonIgnore
    public boolean isCached() {
        return isCached;
    }

    @JsonIgnore
    public boolean isExpired() {
        // Expiration is in epoch seconds and 0 means it never expires. For example, 1,700,000,000
        // s becomes 1,700,000,000,000 ms before comparing with the clock.
        return getExpirationSeconds() != 0 && getExpirationSeconds() * 1000 < System.currentTimeMillis();
    }

    @Override
    public boolean validate() {
        try {
            // Invalid cards are removed before the count check, so if every card fails, the list
            // is empty and the announcement is rejected.
            ModelUtils.removeInvalid(cards);

            Preconditions.checkNotNull(getId());
            Preconditions.checkNotNull(getType());
            // The long is boxed for this call, so every expiration value, 0 included, passes.
            Preconditions.checkNotNull(getExpirationSeconds());

            // An empty domain list is rejected the same as a missing one.
            if (domains == null || domains.size() < 1) {
                throw new RuntimeException("Domain missing");
            }

            if (cards == null || cards.size() < 1) {
                throw new RuntimeException("Cards missing");
            }

            return true;
        } catch (RuntimeException e) {
            // Any RuntimeException from the checks or the pruning call ends here, so validate()
            // never throws one to its caller.
            return false;
        }
    }
}
