/*
 * Holds a user record that is filled from database columns through the long constructor, from JSON
 * through the annotated accessors, and merged with newer copies. Profile text, friendship-request
 * flags, avatar URLs, timestamps and counts are boxed fields where null means unknown. Two account
 * objects and an account type also have a stored form, bytes or an ordinal; getters decode that
 * form on first use, setters replace it, and onBeforeSave writes the objects back to bytes.
 * updateNotNull copies the non-null fields of another User into this one. onBeforeSave has to run
 * after any account change and before the row is written.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.fragments.MessageablesRowModel;
import com.path.server.path.model.Person;

import de.greenrobot.dao.DbUtils;
import de.greenrobot.dao.annotations.SerializedField;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Stored user row that is also filled from JSON. Most fields are boxed so that null can mean "not
 * sent"; updateNotNull relies on that to merge partial updates without erasing known values.
 */
@GenerateJsonProcessor
public abstract class UserBase implements MessageablesRowModel, Person, Messageable, SupportsUpdateNotNull<User>, ValidateIncoming, Serializable {
    /**
     * Primary identity; updateNotNull overwrites it whenever the other copy has one, so merging a
     * User with a different id turns this record into that user.
     */
    protected String id;
    protected String username;
    /**
     * JSON fills this under the key messaging_user_id rather than a key named after the field.
     */
    protected String jabberId;
    /**
     * Like jabberId, updateNotNull fills this only while it is still null.
     */
    protected String conversationNodeId;
    protected String firstName;
    protected String lastName;
    protected String facebookId;
    protected String email;
    /**
     * JSON key is_incoming_request; is_outgoing_request fills the next field the same way.
     */
    protected Boolean isIncomingRequest;
    protected Boolean isOutgoingRequest;
    /**
     * The shown code gives idle, innerCircle and pendingInnerCircleUpdate no JSON key name, and
     * updateNotNull takes each of them only when the other copy sends a non-null value.
     */
    protected Boolean idle;
    protected Boolean innerCircle;
    protected Boolean pendingInnerCircleUpdate;
    protected Boolean isFriend;
    /**
     * The three avatar URLs are JsonIgnore on both getter and setter, so JSON input never sets
     * them; only the constructor, the setters or updateNotNull do.
     */
    protected String smallUrl;
    protected String mediumUrl;
    protected String originalUrl;
    /**
     * Kept as the text received under created_at, not parsed into a Date.
     */
    protected String createdAt;
    /**
     * genderInt, stateInt and primaryNetworkInt are raw integer codes hidden from JSON; nothing in
     * this class maps them to other values.
     */
    protected Integer genderInt;
    protected Integer stateInt;
    /**
     * Both Date fields are hidden from JSON and reach this object only through the constructor,
     * their setters or updateNotNull.
     */
    protected Date momentCreated;
    protected Date lastMomentCreated;
    /**
     * Filled from incoming_request_created as an Integer, unlike createdAt, which stays a string.
     */
    protected Integer incomingRequestCreated;
    protected Integer commonFriends;
    protected Integer primaryNetworkInt;
    protected Boolean wasNudged;
    /**
     * Hidden from JSON; updateNotNull assigns the other copy's list reference, so both users then
     * share one list and a change through either shows in both.
     */
    protected List<String> suggestedByIds;
    protected Boolean isFriendOrOutgoingRequest;
    /**
     * A non-null false still overwrites a stored true in updateNotNull; only null is treated as
     * absent.
     */
    protected Boolean aggregatedInnerCircle;

    /**
     * account and prevServerAccount each exist in two forms: the decoded object here and the
     * stored bytes below. After a getter or setter call only one form is non-null, and the
     * database sees only the bytes.
     */
    @SerializedField
    private User.AccountInfo account;
    /**
     * accountType is mirrored by the stored ordinal __accountType, which setAccountType updates at
     * once. Reordering the enum constants changes the meaning of every stored value.
     */
    private User.AccountType accountType;
    /**
     * Unlike account, this has no JSON key, because its getter and setter are both JsonIgnore; it
     * changes only through code or by decoding __prevServerAccount.
     */
    @SerializedField
    private User.AccountInfo prevServerAccount;
    /** Serialized form of account as stored in the database */
    protected byte[] __account;
    /** Serialized form of prevServerAccount as stored in the database */
    protected byte[] __prevServerAccount;
    /** Ordinal of accountType as stored in the database */
    protected Integer __accountType;
    /**
     * Hidden from JSON, so only the database constructor, setContactState or updateNotNull set it.
     */
    protected Integer contactState;

    /**
     * Leaves every field null, so each getter returns null and onBeforeSave writes no account
     * bytes until something is set.
     */
    public UserBase() {
    }


    /**
     * Only the id is set; a merge through updateNotNull can fill in the rest.
     */
    public UserBase(String id) {
        this.id = id;
    }

    /**
     * The last arguments are the raw stored forms: the serialized account bytes and the type
     * ordinal. They are decoded only on the first get.
     */
    public UserBase(String id, String username, String jabberId, String conversationNodeId, String firstName, String lastName, String facebookId, String email, Boolean isIncomingRequest, Boolean isOutgoingRequest, Boolean idle, Boolean innerCircle, Boolean pendingInnerCircleUpdate, Boolean isFriend, String smallUrl, String mediumUrl, String originalUrl, String createdAt, Integer genderInt, Integer stateInt, Date momentCreated, Date lastMomentCreated, Integer incomingRequestCreated, Integer commonFriends, Integer primaryNetworkInt, Boolean wasNudged, List<String> suggestedByIds, Boolean isFriendOrOutgoingRequest, Boolean aggregatedInnerCircle, byte[] account, byte[] prevServerAccount, Integer accountType, Integer contactState) {
        this.id = id;
        this.username = username;
        this.jabberId = jabberId;
        this.conversationNodeId = conversationNodeId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.facebookId = facebookId;
        this.email = email;
        this.isIncomingRequest = isIncomingRequest;
        this.isOutgoingRequest = isOutgoingRequest;
        this.idle = idle;
        this.innerCircle = innerCircle;
        this.pendingInnerCircleUpdate = pendingInnerCircleUpdate;
        this.isFriend = isFriend;
        this.smallUrl = smallUrl;
        this.mediumUrl = mediumUrl;
        this.originalUrl = originalUrl;
        this.createdAt = createdAt;
        this.genderInt = genderInt;
        this.stateInt = stateInt;
        this.momentCreated = momentCreated;
        this.lastMomentCreated = lastMomentCreated;
        this.incomingRequestCreated = incomingRequestCreated;
        this.commonFriends = commonFriends;
        this.primaryNetworkInt = primaryNetworkInt;
        this.wasNudged = wasNudged;
        this.suggestedByIds = suggestedByIds;
        this.isFriendOrOutgoingRequest = isFriendOrOutgoingRequest;
        this.aggregatedInnerCircle = aggregatedInnerCircle;
        // The bytes are kept exactly as given and account stays null, so nothing is decoded until
        // getAccount or updateNotNull asks for it.
        this.__account = account;
        this.__prevServerAccount = prevServerAccount;
        // accountType is left null here; getAccountType derives it from this ordinal on first
        // call.
        this.__accountType = accountType;
        this.contactState = contactState;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String getJabberId() {
        return jabberId;
    }

    /**
     * Only the setter carries the JSON name, so incoming JSON fills jabberId from
     * messaging_user_id.
     */
    @JsonProperty("messaging_user_id")
    public void setJabberId(String jabberId) {
        this.jabberId = jabberId;
    }

    public String getConversationNodeId() {
        return conversationNodeId;
    }

    public void setConversationNodeId(String conversationNodeId) {
        this.conversationNodeId = conversationNodeId;
    }

    @Override
    @JsonProperty("first_name")
    public String getFirstName() {
        return firstName;
    }

    /**
     * The getter and setter share the name first_name, so the same key is read and written.
     */
    @JsonProperty("first_name")
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    @JsonProperty("last_name")
    public String getLastName() {
        return lastName;
    }

    @JsonProperty("last_name")
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @JsonProperty("facebook_id")
    public String getFacebookId() {
        return facebookId;
    }

    @JsonProperty("facebook_id")
    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @JsonProperty("is_incoming_request")
    public Boolean getIsIncomingRequest() {
        return isIncomingRequest;
    }

    @JsonProperty("is_incoming_request")
    public void setIsIncomingRequest(Boolean isIncomingRequest) {
        this.isIncomingRequest = isIncomingRequest;
    }

    @JsonProperty("is_outgoing_request")
    public Boolean getIsOutgoingRequest() {
        return isOutgoingRequest;
    }

    @JsonProperty("is_outgoing_request")
    public void setIsOutgoingRequest(Boolean isOutgoingRequest) {
        this.isOutgoingRequest = isOutgoingRequest;
    }

    public Boolean getIdle() {
        return idle;
    }

    public void setIdle(Boolean idle) {
        this.idle = idle;
    }

    public Boolean getInnerCircle() {
        return innerCircle;
    }

    public void setInnerCircle(Boolean innerCircle) {
        this.innerCircle = innerCircle;
    }

    public Boolean getPendingInnerCircleUpdate() {
        return pendingInnerCircleUpdate;
    }

    public void setPendingInnerCircleUpdate(Boolean pendingInnerCircleUpdate) {
        this.pendingInnerCircleUpdate = pendingInnerCircleUpdate;
    }

    @JsonProperty("is_friend")
    public Boolean getIsFriend() {
        return isFriend;
    }

    @JsonProperty("is_friend")
    public void setIsFriend(Boolean isFriend) {
        this.isFriend = isFriend;
    }

    /**
     * Ignored in both directions, so a URL in incoming JSON under this property name is dropped.
     */
    @JsonIgnore
    public String getSmallUrl() {
        return smallUrl;
    }

    @JsonIgnore
    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    @JsonIgnore
    public String getMediumUrl() {
        return mediumUrl;
    }

    @JsonIgnore
    public void setMediumUrl(String mediumUrl) {
        this.mediumUrl = mediumUrl;
    }

    @JsonIgnore
    public String getOriginalUrl() {
        return originalUrl;
    }

    @JsonIgnore
    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    @JsonProperty("created_at")
    public String getCreatedAt() {
        return createdAt;
    }

    @JsonProperty("created_at")
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @JsonIgnore
    public Integer getGenderInt() {
        return genderInt;
    }

    @JsonIgnore
    public void setGenderInt(Integer genderInt) {
        this.genderInt = genderInt;
    }

    @JsonIgnore
    public Integer getStateInt() {
        return stateInt;
    }

    @JsonIgnore
    public void setStateInt(Integer stateInt) {
        this.stateInt = stateInt;
    }

    @JsonIgnore
    public Date getMomentCreated() {
        return momentCreated;
    }

    @JsonIgnore
    public void setMomentCreated(Date momentCreated) {
        this.momentCreated = momentCreated;
    }

    @JsonIgnore
    public Date getLastMomentCreated() {
        return lastMomentCreated;
    }

    @JsonIgnore
    public void setLastMomentCreated(Date lastMomentCreated) {
        this.lastMomentCreated = lastMomentCreated;
    }

    @JsonProperty("incoming_request_created")
    public Integer getIncomingRequestCreated() {
        return incomingRequestCreated;
    }

    @JsonProperty("incoming_request_created")
    public void setIncomingRequestCreated(Integer incomingRequestCreated) {
        this.incomingRequestCreated = incomingRequestCreated;
    }

    @JsonProperty("common_friends")
    public Integer getCommonFriends() {
        return commonFriends;
    }

    @JsonProperty("common_friends")
    public void setCommonFriends(Integer commonFriends) {
        this.commonFriends = commonFriends;
    }

    @JsonIgnore
    public Integer getPrimaryNetworkInt() {
        return primaryNetworkInt;
    }

    @JsonIgnore
    public void setPrimaryNetworkInt(Integer primaryNetworkInt) {
        this.primaryNetworkInt = primaryNetworkInt;
    }

    @JsonProperty("was_nudged")
    public Boolean getWasNudged() {
        return wasNudged;
    }

    @JsonProperty("was_nudged")
    public void setWasNudged(Boolean wasNudged) {
        this.wasNudged = wasNudged;
    }

    @JsonIgnore
    public List<String> getSuggestedByIds() {
        return suggestedByIds;
    }

    @JsonIgnore
    public void setSuggestedByIds(List<String> suggestedByIds) {
        this.suggestedByIds = suggestedByIds;
    }

    public Boolean getIsFriendOrOutgoingRequest() {
        return isFriendOrOutgoingRequest;
    }

    public void setIsFriendOrOutgoingRequest(Boolean isFriendOrOutgoingRequest) {
        this.isFriendOrOutgoingRequest = isFriendOrOutgoingRequest;
    }

    public Boolean getAggregatedInnerCircle() {
        return aggregatedInnerCircle;
    }

    public void setAggregatedInnerCircle(Boolean aggregatedInnerCircle) {
        this.aggregatedInnerCircle = aggregatedInnerCircle;
    }

    /**
     * Raw database accessor; getAccount decodes these bytes only while the decoded account is
     * still null, and setAccount sets them back to null.
     */
    public byte[] get__account() {
        return __account;
    }

    public void set__account(byte[] account) {
        this.__account = account;
    }

    /**
     * Same pairing as get__account, for the previous server account.
     */
    public byte[] get__prevServerAccount() {
        return __prevServerAccount;
    }

    public void set__prevServerAccount(byte[] prevServerAccount) {
        this.__prevServerAccount = prevServerAccount;
    }

    /**
     * Returns the stored ordinal, which setAccountType keeps in step with accountType.
     */
    public Integer get__accountType() {
        return __accountType;
    }

    /**
     * Writes only the stored ordinal; a cached accountType stays as it is, because getAccountType
     * reads the ordinal only while accountType is null.
     */
    public void set__accountType(Integer accountType) {
        this.__accountType = accountType;
    }

    @JsonIgnore
    public Integer getContactState() {
        return contactState;
    }

    @JsonIgnore
    public void setContactState(Integer contactState) {
        this.contactState = contactState;
    }


    /**
     * Merges a newer copy into this one. Every non-null field of entity wins, and a null field
     * keeps this one's value. Merging into itself does nothing.
     */
    @Override
    public void updateNotNull(User entity) {
        // Merging into itself returns at once.
        if(this == entity) {
            return;
        }

        // Plain fields are copied by reference, so strings and dates end up shared between the two
        // objects.
        if(entity.id != null) {
            this.id = entity.id;
        }
        if(entity.username != null) {
            this.username = entity.username;
        }
        // Unlike the other fields, jabberId and conversationNodeId are taken from entity only
        // while this one has none. A value once set is kept even if entity carries another.
        if(jabberId == null) {
            this.jabberId = entity.jabberId;
        }
        if(conversationNodeId == null) {
            this.conversationNodeId = entity.conversationNodeId;
        }
        // For example, if entity has firstName "Ann" and lastName null, this record takes "Ann"
        // and keeps its own lastName.
        if(entity.firstName != null) {
            this.firstName = entity.firstName;
        }
        if(entity.lastName != null) {
            this.lastName = entity.lastName;
        }
        if(entity.facebookId != null) {
            this.facebookId = entity.facebookId;
        }
        if(entity.email != null) {
            this.email = entity.email;
        }
        if(entity.isIncomingRequest != null) {
            this.isIncomingRequest = entity.isIncomingRequest;
        }
        if(entity.isOutgoingRequest != null) {
            this.isOutgoingRequest = entity.isOutgoingRequest;
        }
        if(entity.idle != null) {
            this.idle = entity.idle;
        }
        if(entity.innerCircle != null) {
            this.innerCircle = entity.innerCircle;
        }
        if(entity.pendingInnerCircleUpdate != null) {
            this.pendingInnerCircleUpdate = entity.pendingInnerCircleUpdate;
        }
        if(entity.isFriend != null) {
            this.isFriend = entity.isFriend;
        }
        if(entity.smallUrl != null) {
            this.smallUrl = entity.smallUrl;
        }
        if(entity.mediumUrl != null) {
            this.mediumUrl = entity.mediumUrl;
        }
        if(entity.originalUrl != null) {
            this.originalUrl = entity.originalUrl;
        }
        if(entity.createdAt != null) {
            this.createdAt = entity.createdAt;
        }
        if(entity.genderInt != null) {
            this.genderInt = entity.genderInt;
        }
        if(entity.stateInt != null) {
            this.stateInt = entity.stateInt;
        }
        if(entity.momentCreated != null) {
            this.momentCreated = entity.momentCreated;
        }
        if(entity.lastMomentCreated != null) {
            this.lastMomentCreated = entity.lastMomentCreated;
        }
        if(entity.incomingRequestCreated != null) {
            this.incomingRequestCreated = entity.incomingRequestCreated;
        }
        if(entity.commonFriends != null) {
            this.commonFriends = entity.commonFriends;
        }
        if(entity.primaryNetworkInt != null) {
            this.primaryNetworkInt = entity.primaryNetworkInt;
        }
        if(entity.wasNudged != null) {
            this.wasNudged = entity.wasNudged;
        }
        // An empty list is non-null and so replaces this record's list; only null leaves it alone.
        if(entity.suggestedByIds != null) {
            this.suggestedByIds = entity.suggestedByIds;
        }
        if(entity.isFriendOrOutgoingRequest != null) {
            this.isFriendOrOutgoingRequest = entity.isFriendOrOutgoingRequest;
        }
        if(entity.aggregatedInnerCircle != null) {
            this.aggregatedInnerCircle = entity.aggregatedInnerCircle;
        }
        // The getters are used so that entity's stored bytes get decoded if needed, and an account
        // held only as bytes is still merged. This also changes entity's own fields.
        if(entity.getAccount() != null) {
            // setAccount sets this record's own bytes to null, so onBeforeSave must run before
            // this record is saved, or it would be stored with no account.
            this.setAccount(entity.getAccount());
        }
        if(entity.getPrevServerAccount() != null) {
            // Same handling as account: the decoded object replaces this record's bytes.
            this.setPrevServerAccount(entity.getPrevServerAccount());
        }
        // setAccountType also rewrites __accountType here.
        if(entity.getAccountType() != null) {
            // getAccountType may give null for an unknown stored ordinal; that case is skipped, so
            // an unreadable type never clears a known one.
            this.setAccountType(entity.getAccountType());
        }
        // Kept last among the fields but independent of the account steps above.
        if(entity.contactState != null) {
            this.contactState = entity.contactState;
        }
    }

    @JsonProperty("account")
    public User.AccountInfo getAccount() {
        // Lazy decode: once decoded, the bytes are dropped and the object is the only copy.
        // onBeforeSave writes it back; a save without that call after reading would store no
        // account.
        if(account == null && __account != null) {
            // Decoding runs at most once per loaded value, because afterwards account is non-null
            // and the null check fails.
            account = DbUtils.deserializeObject(__account, User.AccountInfo.class);
            __account = null;
        }
        return account;
    }

    @JsonProperty("account")
    public void setAccount(User.AccountInfo account) {
        // Passing null sets both forms to null, so onBeforeSave then writes no bytes and the row
        // loses its account.
        this.account = account;
        this.__account = null;
    }

    @JsonIgnore
    public User.AccountInfo getPrevServerAccount() {
        // Same lazy decode as getAccount, applied to the previous server account's bytes.
        if(prevServerAccount == null && __prevServerAccount != null) {
            prevServerAccount = DbUtils.deserializeObject(__prevServerAccount, User.AccountInfo.class);
            __prevServerAccount = null;
        }
        return prevServerAccount;
    }

    @JsonIgnore
    public void setPrevServerAccount(User.AccountInfo prevServerAccount) {
        // As with setAccount, the old bytes are discarded even when the new value is null.
        this.prevServerAccount = prevServerAccount;
        this.__prevServerAccount = null;
    }

    @JsonIgnore
    public User.AccountType getAccountType() {
        // The stored ordinal is not cleared, so an unknown one is retried on every call. For
        // example, with three constants a stored 5 or -1 gives null.
        if(accountType == null && __accountType != null) {
            try {
                // The ordinal indexes the enum's declaration order, so a stored 0 gives the first
                // constant and 1 the second.
                accountType = User.AccountType.values()[__accountType];
            } catch (Throwable ignored) {
                // an unknown stored ordinal leaves the account type unset
            }
        }
        return accountType;
    }

    @JsonIgnore
    public void setAccountType(User.AccountType accountType) {
        this.accountType = accountType;
        // Keeps the stored ordinal consistent with the object, so a later save writes the same
        // type that getAccountType returns.
        if(this.accountType == null) {
            this.__accountType = null;
        } else {
            // For example, setting the second declared constant stores 1.
            this.__accountType = this.accountType.ordinal();
        }
    }

    /**
     * Must run before each save. Only non-null objects are re-encoded. An account that was never
     * read keeps its original bytes, and one set to null stays with no bytes.
     */
    public void onBeforeSave() {
        // serialize the account info into the byte fields that get stored
        if(account != null) {
            // Re-encodes even an unchanged account; after this both the object and the bytes are
            // set until the next setAccount sets the bytes to null.
            __account = DbUtils.serializeObject(account);
        }
        if(prevServerAccount != null) {
            // A previous server account that was never read keeps the bytes it was loaded with,
            // since only a non-null object is re-encoded.
            __prevServerAccount = DbUtils.serializeObject(prevServerAccount);
        }
    }
}
