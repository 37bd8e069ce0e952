/*
 * Models a user record for JSON parsing, local storage and display in messaging rows, on top of
 * UserBase fields that keep enums as ordinals. Getters turn those ordinals back into Gender, State
 * and Person$Network values, and the setters write both the enum field and its ordinal so the two
 * agree. Display values (full name, spanned name, search string, bitmap request, messageable list)
 * are built on first use and cached. updateNotNull clears the affected caches before merging
 * another record, and onBeforeSave recomputes the stored account type and inner-circle flags. The
 * nested AccountInfo holds subscription data: its second-based timestamp strings are parsed into
 * dates on demand, and it defines its own serialized form.
 */
package com.path.server.path.model2;

import static java.lang.Boolean.TRUE;
import static java.lang.System.currentTimeMillis;
import static java.lang.System.nanoTime;
import static org.apache.commons.lang3.StringUtils.isBlank;
import static org.apache.commons.lang3.StringUtils.isNotBlank;

import com.path.server.path.model.Person$Network;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.App;
import com.path.base.R;
import com.path.base.fragments.MessageablesRowModel;
import com.path.common.util.HashUtil;
import com.path.common.util.Ln;
import com.path.common.util.Strings;
import com.path.common.util.guava.Lists;
import com.path.frida.BaseRgbBitampCache.BitmapRequest;
import com.path.mocks.BaseMock;
import com.path.paymentv3.AppFeature;
import com.path.server.facebook.model.FacebookUser;
import com.path.server.path.model.Person;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The Boolean flags inherited from UserBase can be null; the is* accessors below use TRUE.equals,
 * so null reads as false.
 */
@GenerateJsonProcessor
public class User extends UserBase implements MessageablesRowModel, Person, Messageable, SupportsUpdateNotNull<User>, ValidateIncoming, Serializable {
    /**
     * Single-element list holding this user, created once inside the synchronized getMessageables.
     */
    private List<Messageable> asList;
    /**
     * Cached enum values; null means the getter derives the value from the matching ordinal field
     * in UserBase.
     */
    private Person$Network primaryNetwork;
    private Gender gender;
    private State state;
    /**
     * Cache for fullName(); updateNotNull resets it when the first or last name changes.
     */
    private String fullName;
    private String searchString;
    private PhotoInfo photoInfo;
    /**
     * Transient, so it is null after deserialization and rebuilt on first call to
     * getSpannedFullName.
     */
    private transient Spanned spannedFullName;
    private transient UserBitmapRequest photoUrlBitmapRequest = null;

    /**
     * Users who suggested this one; getUserSuggestionString reads the list's size and its first
     * entry.
     */
    private List<User> suggestedBy;

    public User() {
    }

    public User(String id) {
        super(id);
    }

    public User(String id, String facebookId, String firstName, String lastName,
                String username, String smallUrl, String mediumUrl, String originalUrl, Boolean isFriend, Boolean isOutgoingRequest, Boolean isIncomingRequest,
                Boolean idle, Boolean wasNudged, Boolean isFriendOrOutgoingRequest, String jabberId, String conversationNodeId, String email, String phone,
                Integer genderInt, Integer stateInt, Date createdAt, Date incomingRequestCreated, Integer primaryNetworkInt,
                Integer contactState, Integer innerCircleState, Boolean aggregatedInnerCircle, List<String> phoneNumbers, Boolean isContact, Boolean isLocal,
                byte[] photoThumbnail, byte[] photoThumbnailSmall,
                Integer accountTypeInt, Integer paymentSystemInt) {
        // Only the ordinal fields are filled here; the enum caches stay null, so each getter
        // derives its value on first call.
        super(id, facebookId, firstName, lastName, username, smallUrl, mediumUrl, originalUrl, isFriend, isOutgoingRequest, isIncomingRequest,
                idle, wasNudged, isFriendOrOutgoingRequest, jabberId, conversationNodeId, email, phone,
                genderInt, stateInt, createdAt, incomingRequestCreated, primaryNetworkInt,
                contactState, innerCircleState, aggregatedInnerCircle, phoneNumbers, isContact, isLocal,
                photoThumbnail, photoThumbnailSmall, accountTypeInt, paymentSystemInt);
    }

    public Gender getGender() {
        // The cached enum wins; otherwise the ordinal is mapped back, and a null ordinal gives
        // unspecified. For example, genderInt 1 gives female. Unlike getPrimaryNetwork, the
        // derived value is not stored back.
        return gender != null ? gender : genderInt == null ? Gender.unspecified : Gender.values()[genderInt];
    }

    public void setGender(Gender gender) {
        this.gender = gender;
        // The ordinal is what gets stored, so reordering the Gender constants would change the
        // meaning of values already saved.
        genderInt = gender == null ? null : gender.ordinal();
    }

    public State getState() {
        // Same lookup as getGender: stateInt 1 gives disabled, and a null stateInt gives unknown.
        return state != null ? state : stateInt == null ? State.unknown : State.values()[stateInt];
    }

    @JsonIgnore
    public boolean isFriend() {
        return TRUE.equals(isFriend);
    }

    @JsonIgnore
    public boolean isInnerCircle() {
        return TRUE.equals(getAggregatedInnerCircle());
    }

    @Override @JsonIgnore
    public boolean isRequestedOrInvited() {
        // Requested-or-invited is the outgoing-request flag.
        return isOutgoingRequest();
    }

    /**
     * Does nothing. The flag behind isRequestedOrInvited changes only through isOutgoingRequest,
     * for example via shareTo or setSharingWith.
     */
    @Override @JsonIgnore
    public void setRequestedOrInvited(boolean requested) {
    }

    @JsonIgnore
    public boolean isOutgoingRequest() {
        return TRUE.equals(isOutgoingRequest);
    }

    @JsonIgnore
    public boolean isIncomingRequest() {
        return TRUE.equals(isIncomingRequest);
    }

    @JsonIgnore
    public boolean isIdle() {
        return TRUE.equals(idle);
    }

    @JsonIgnore
    public boolean wasNudged() {
        return TRUE.equals(wasNudged);
    }

    @JsonIgnore
    public void setState(State state) {
        this.state = state;
        // Also records the ordinal, so the state survives a save even though the enum cache is not
        // stored.
        super.setStateInt(state.ordinal());
    }

    @JsonProperty("state")
    public void setState(String state) {
        // valueOf throws for an unrecognized name and for null, and both fall back to unknown. For
        // example, "enabled" gives enabled and any other text gives unknown.
        try {
            this.state = State.valueOf(state);
        } catch (RuntimeException e) {
            this.state = State.unknown;
        }
        // Calls the enum overload so the ordinal is written as well.
        setState(this.state);
    }

    public List<User> getSuggestedBy() {
        return suggestedBy;
    }

    public void setSuggestedBy(List<User> suggestedBy) {
        this.suggestedBy = suggestedBy;
    }

    @JsonProperty("is_sharing")
    public void setIsSharing(boolean sharing) {
        // The JSON flag is_sharing is kept in the incoming-request field.
        super.setIsIncomingRequest(sharing);
    }

    @JsonProperty("sharing_with")
    public void setSharingWith(boolean sharing) {
        // The JSON flag sharing_with is kept in the outgoing-request field.
        super.setIsOutgoingRequest(sharing);
    }

    @JsonProperty("moment_created")
    public void setMomentCreated(String timestamp) {
        // A blank value clears the date. A non-numeric value throws NumberFormatException from
        // parseDouble.
        if (isBlank(timestamp)) {
            setMomentCreated((Date) null);
        } else {
            // The input is seconds with a fraction. Multiplying by 1000 and flooring gives
            // milliseconds, so "12.3456" becomes 12345 despite the variable's name.
            long seconds = (long) Math.floor(Double.parseDouble(timestamp) * 1000);
            setMomentCreated(new Date(seconds));
        }
    }

    @JsonProperty("last_moment_created")
    public void setLastMoment(String timestamp) {
        // Same conversion as setMomentCreated, applied to the last-moment date.
        if (isBlank(timestamp)) {
            super.setLastMomentCreated(null);
        } else {
            long seconds = (long) Math.floor(Double.parseDouble(timestamp) * 1000);
            setLastMomentCreated(new Date(seconds));
        }
    }

    @JsonProperty
    public void setPhoto(PhotoInfo photoInfo) {
        // Copies the three sizes into the UserBase URL fields that the photo getters read; a null
        // PhotoInfo clears all three.
        this.photoInfo = photoInfo;
        if (photoInfo != null) {
            this.smallUrl = photoInfo.getSmallUrl();
            this.mediumUrl = photoInfo.getMediumUrl();
            this.originalUrl = photoInfo.getOriginalUrl();
        } else {
            smallUrl = mediumUrl = originalUrl = null;
        }
    }

    @JsonIgnore
    public PhotoInfo getPhotoInfo() {
        return photoInfo;
    }

    @JsonProperty("primary_network")
    public void setPrimaryNetwork(String network) {
        try {
            this.primaryNetwork = Person$Network.valueOf(network);
        } catch (RuntimeException e) {
            this.primaryNetwork = Person$Network.unknown;
        }
        // The ordinal is stored so getPrimaryNetwork can rebuild the enum after the record is
        // reloaded.
        this.primaryNetworkInt = primaryNetwork != null ? primaryNetwork.ordinal() : null;
    }

    @Override @JsonIgnore
    public Person$Network getPrimaryNetwork() {
        // Derives the network from the ordinal once and caches it. It returns null only when
        // neither the enum nor the ordinal is set.
        if (primaryNetwork != null) {
            return primaryNetwork;
        }
        else if (primaryNetworkInt != null) {
            primaryNetwork = Person$Network.values()[primaryNetworkInt];
        }
        return primaryNetwork;
    }

    @Override @JsonIgnore
    public String getPrimaryNetworkPersonId() {
        // Picks the id that matches the network: facebookId for facebook, and this user's own id
        // for path or any other value.
        Person$Network network = getPrimaryNetwork();
        if (network == null) {
            return null;
        } else {
            switch (network) {
                case facebook: return facebookId;
                case path:
                default : return id;
            }
        }
    }

    @Override @JsonIgnore
    public String getPhotoUrl() {
        // A facebook user's photo URL is built from facebookId; every other network uses the small
        // URL. UserBitmapRequest takes its URL from this method.
        Person$Network network = getPrimaryNetwork();
        if (network == null) {
            return null;
        } else {
            switch (network) {
                case facebook: return FacebookUser.getPictureUrl(facebookId);
                case path:
                default : return getSmallUrl();
            }
        }
    }

    public BitmapRequest getPhotoUrlBitmapRequest() {
        // The null check looks at the small URL, but the request takes its URL from getPhotoUrl.
        // While the small URL is null nothing is cached, so the check repeats on later calls.
        if (photoUrlBitmapRequest == null) {
            String smallUrl = getSmallUrl();
            photoUrlBitmapRequest = smallUrl == null ? null : new UserBitmapRequest(this);
        }
        return photoUrlBitmapRequest;
    }

    @Override
    public int getCoverDefaultColor() {
        // Reads a color resource through the App singleton, so the application instance must
        // already exist.
        return App.getInstance().getResources().getColor(R.color.path_red_95);
    }

    @Override
    public Messageable$Type getType() {
        return Messageable$Type.USER;
    }

    @Override
    public String getFullName() {
        return fullName();
    }

    @Override
    public String getPhotoUrl(Messageable$PictureSize pictureSize) {
        String photoUrl;
        // A null size counts as MEDIUM. LARGE maps to the original URL.
        switch (pictureSize != null ? pictureSize: Messageable$PictureSize.MEDIUM) {
            case SMALL:
                photoUrl = getSmallUrl();
                break;
            case MEDIUM:
                photoUrl = this.getMediumUrl();
                break;
            case LARGE:
                photoUrl = this.getOriginalUrl();
                break;
            default :
                photoUrl = this.getMediumUrl();
                break;
        }

        return photoUrl;
    }

    @Override
    public Spanned getSpannedFullName() {
        // Built once from the full name; updateNotNull drops it when the name changes.
        if (spannedFullName == null)
            spannedFullName = new SpannableString(getFullName());

        return spannedFullName;
    }

    @Override
    public String getSearchString() {
        // Lowercased with the default locale and cached. A null full name gives an empty search
        // string.
        if (searchString == null) {
            String fullName = getFullName();
            if (fullName != null)
                searchString = getFullName().toLowerCase(Locale.getDefault());
            else
                searchString = "";
        }
        return searchString;
    }

    public static long getCreatedTimestampFromUserId(String userId) {
        // Reads the first eight characters of the id as a hexadecimal number; for example, an id
        // starting "0000ff00" gives 65280. Ids shorter than eight characters, or with non-hex
        // characters in that prefix, throw.
        return Long.parseLong(userId.substring(0, 8), 16);
    }

    public void updateSharingStatus(User user) {
        // Copies the raw flags, nulls included. isFriendOrOutgoingRequest is not recomputed here;
        // onBeforeSave does that.
        isFriend = user.isFriend;
        isIncomingRequest = user.isIncomingRequest;
        isOutgoingRequest = user.isOutgoingRequest;
    }

    public boolean shareTo() {
        // Marks the user as friend-or-outgoing before checking anything. A pending incoming
        // request becomes a friendship; otherwise an outgoing request is recorded. The method
        // returns false only when the user was already a friend.
        isFriendOrOutgoingRequest = true;

        boolean updated = false;
        if (!isFriend()) {
            if (isIncomingRequest()) {
                isIncomingRequest = false;
                isFriend = true;
            } else {
                isOutgoingRequest = true;
                isFriend = false;
            }

            updated = true;
        }

        return updated;
    }

    @JsonIgnore
    @Override
    public boolean validate() {
        // Path users need a username, a creation date and, when an incoming request is set, its
        // creation date. Facebook users need facebookId. Every user, including one with no or
        // another network, needs an id.
        boolean valid = true;
        if (getPrimaryNetwork() == Person$Network.path) {
            valid = (!isIncomingRequest() || incomingRequestCreated != null) && username != null && createdAt != null;
        } else if (getPrimaryNetwork() == Person$Network.facebook) {
            valid = facebookId != null;
        }

        valid = valid && id != null;
        return valid;
    }

    @Override
    public String toString() {
        // Returns the display name, so lists and logs show names.
        return fullName();
    }

    public String fullName() {
        // Cached on first call. It is never null, because createFullName returns "" when both
        // parts are null.
        if (fullName == null)
            fullName = createFullName(firstName, lastName);
        return fullName;
    }

    @Override
    public String getConversationNodeId() {
        // When no node id is stored but a jabber id exists, one is obtained from the BaseMock
        // instance and stored, so later calls return it directly.
        String conversationNodeId = super.getConversationNodeId();
        if (isBlank(conversationNodeId) && isNotBlank(getJabberId())) {
            BaseMock baseMock = App.getInstance(BaseMock.class);
            conversationNodeId = baseMock.getConversationNodeId(this);
            setConversationNodeId(conversationNodeId);
        }
        return conversationNodeId;
    }

    public static String createFullName(String firstName, String lastName) {
        String fullName;

        // For example, ("first", null) gives "first", (null, null) gives "", and ("first", "last")
        // gives "first last".
        if (firstName == null && lastName == null)
            fullName = "";
        else if (firstName == null)
            fullName = lastName;
        else if (lastName == null)
            fullName = firstName;
        else
            fullName = firstName + " " + lastName;

        return fullName;
    }

    @Override
    public void updateNotNull(User u) {
        // When merging a record into itself, only the UserBase step runs.
        if (u != this) {
            // The enum caches are cleared so each getter derives its value again from the ordinals
            // after the merge.
            gender = null;
            state = null;
            primaryNetwork = null;

            // Writes this record's node id onto the incoming record, so the merge keeps the same
            // value. This changes the argument.
            if (conversationNodeId != null) {
                u.setConversationNodeId(conversationNodeId);
            }

            UserBitmapRequest bitmapRequest = photoUrlBitmapRequest;
            // Drops the cached bitmap request when the incoming record's photo URL differs from
            // the one it was built for.
            if (bitmapRequest != null && !bitmapRequest.isValid(u)) {
                photoUrlBitmapRequest = null;
            }

            // Name-based caches are reset only when the first or last name actually changes.
            if (!Strings.equals(firstName, u.firstName) || !Strings.equals(lastName, u.lastName)) {
                fullName = null;
                spannedFullName = null;
            }

            AccountInfo a1 = getAccount();
            AccountInfo a2 = u.getAccount();
            if (a1 != null && a2 != null && a2.getUpdatedTs() < a1.getUpdatedTs()) { // if the incoming account info is older than the current one
                // For example, if the current account's updatedTs is 5000 and the incoming one's
                // is 4000, the incoming account is dropped. If it came from the server and no
                // previous server account is set, it is first kept as the previous server account.
                if (!a2.isLocal() && u.getPrevServerAccount() == null) {
                    u.setPrevServerAccount(a2);
                }
                u.setAccount(null); // treat it as null, so updateNotNull don't override
            }
        }

        // Runs last, because the adjustments made to the incoming record above must be in place
        // when UserBase merges it.
        super.updateNotNull(u);
    }

    public static final Comparator<User> SORT_BY_FIRST_NAME = new Comparator<User>() {
        @Override
        public int compare(User u1, User u2) {
            // Users with no first name sort after those with one, and two nulls are equal.
            // Otherwise names compare ignoring case, so "bob" sorts before "Carl".
            if (u1.firstName == null && u2.firstName == null)
                return 0;
            else if (u1.firstName != null && u2.firstName == null)
                return -1;
            else if (u1.firstName == null && u2.firstName != null)
                return 1;
            else
                return String.CASE_INSENSITIVE_ORDER.compare(u1.firstName, u2.firstName);
        }
    };

    @Override
    public synchronized List<Messageable> getMessageables() {
        if (asList == null) {
            asList = Lists.newArrayList((Messageable) this);
        }
        return asList;
    }

    @Override
    public String getMessageablesRowId() {
        // The row id is the conversation node id, so asking for it may create and store one.
        return getConversationNodeId();
    }

    @JsonIgnore
    public boolean isPremium() {
        // Goes through getAccountType, so a type taken from the account info also counts.
        return AccountType.premium_v1.equals(getAccountType());
    }

    @Override
    public String getTitleText() {
        return getFullName();
    }

    @Override
    public List<String> getJabberIds() {
        // A one-entry list; the entry is null when the user has no jabber id.
        return Lists.newArrayList(getJabberId());
    }

    public boolean isFriendOrOutgoingRequest() {
        return TRUE.equals(isFriendOrOutgoingRequest);
    }

    @Override
    @JsonIgnore
    public boolean isContact() {
        // A contact is a user whose contact state is set and not zero.
        return getContactState() != null && getContactState() != 0;
    }

    @Override
    public boolean isUnknown() {
        return !isContact();
    }

    @Override
    public AccountType getAccountType() {
        // The stored type comes first, then the account info's type, and free when both are
        // missing, so the result is never null.
        AccountType at = super.getAccountType();
        if (at == null) {
            AccountInfo a = super.getAccount();
            if (a == null) {
                at = AccountType.free;
            } else {
                at = a.getAccountType();
                if (at == null) {
                    at = AccountType.free;
                }
            }
        }
        return at;
    }

    public static String[] parseName(String name) {
        // A null name gives two empty strings.
        if (name == null) {
            return new String[] {"", ""};
        }

        // Splits on runs of whitespace. Leading whitespace produces an empty first part, so " a"
        // returns ["", "a"].
        String[] parts = name.split("\\s+");
        if (parts == null || parts.length < 2) {
            // A single word comes back as the whole original string with an empty last name.
            return new String[] {name, ""};
        }

        if (parts.length == 2) {
            return parts;
        } else if (parts.length == 3) {
            // For example, "a b c" gives ["a b", "c"] and "a b c d" gives ["a b", "c d"].
            return new String[] {parts[0] + " " + parts[1], parts[2]};
        } else if (parts.length == 4) {
            return new String[] {parts[0] + " " + parts[1], parts[2] + " " + parts[3]};
        }

        // five or more parts: everything but the last two is joined into the first entry
        String firstNames = parts[0];
        // For example, "a b c d e" gives ["a b c", "d", "e"], which is three entries instead of
        // two.
        for (int i = 1; i < parts.length - 2; i++) {
            firstNames = firstNames + " " + parts[i];
        }
        return new String[] {firstNames, parts[parts.length - 2], parts[parts.length - 1]};
    }

    public String getUserSuggestionString(Context context) {
        // Returns null when there are no suggesters.
        if (suggestedBy == null) {
            return null;
        }

        if (suggestedBy.size() > 1) {
            // The count excludes the first suggester, who is named. With three suggesters the text
            // names the first and gives 2.
            int count = suggestedBy.size() - 1;
            String countString = context.getResources().getQuantityString(R.plurals.friends_suggested_by_pluras, count);
            return String.format(Locale.getDefault(), countString, suggestedBy.get(0).fullName(), count);
        }
        else {
            return context.getResources().getString(R.string.friends_suggested_by, suggestedBy.get(0).fullName());
        }
    }

    @Override
    public void setAccount(AccountInfo account) {
        // Clearing the stored type makes getAccountType fall back to the new account's type.
        super.setAccount(account);
        super.setAccountType(null); // clear the separately stored account type
    }

    @Override
    public void setInnerCircle(Boolean innerCircle) {
        // While an inner-circle update is pending, direct changes to the inner-circle flag are
        // ignored.
        if (pendingInnerCircleUpdate == null) {
            this.innerCircle = innerCircle;
        }
    }

    @Override
    public void onBeforeSave() {
        // Clears the stored type, then stores the resolved one, so the saved column reflects the
        // current account info or free.
        super.setAccountType(null); // clear the separately stored account type
        setAccountType(getAccountType());
        // Recomputed from the current flags, so changes made by updateSharingStatus or shareTo are
        // saved consistently.
        setIsFriendOrOutgoingRequest(isFriend() || isOutgoingRequest());

        if (!isFriendOrOutgoingRequest()) {
            // Someone who is neither a friend nor an outgoing request cannot be in the inner
            // circle, so the related flags are cleared.
            setInnerCircle(false);
            setPendingInnerCircleUpdate(null);
            setAggregatedInnerCircle(false);
        }
        else if (getPendingInnerCircleUpdate() != null) {
            // A pending update takes priority over the stored inner-circle flag; a null flag
            // counts as false.
            setAggregatedInnerCircle(getPendingInnerCircleUpdate());
        }
        else {
            setAggregatedInnerCircle(TRUE.equals(getInnerCircle()));
        }

        // Called last, so UserBase sees the normalized values.
        super.onBeforeSave();
    }

    @GenerateJsonProcessor
    public static class AccountInfo implements Serializable {
        public static enum PaymentSystem {
            apple, google, dt, path, unknown
        }

        public static enum PurchasingApp {
            shr, msg, unknown
        }

        /**
         * Fixed stream id. The field layout is set by writeObject and readObject below.
         */
        private static final long serialVersionUID = 5554159766335282078L;

        private AccountType accountType;
        private Long localValidUntilNs; // set only for a locally provisioned account

        private PaymentSystem paymentSystem;
        private PurchasingApp purchasingApp;

        private String createdTs;
        private String endTs;
        private String startTs;

        /**
         * Milliseconds, converted from seconds when set from JSON.
         */
        private long updatedTs;
        private transient Date createdDate;
        private transient Date endDate;
        private transient Date startDate;

        /**
         * The JSON key "state" carries the account type, separate from User's own state.
         */
        @JsonProperty("state")
        public AccountType getAccountType() {
            return accountType;
        }

        @JsonProperty("state")
        public void setAccountType(AccountType accountType) {
            this.accountType = accountType;
        }

        @JsonIgnore
        public Long getLocalValidUntilNs() {
            return localValidUntilNs;
        }

        @JsonIgnore
        public void setLocalValidUntilNs(Long localValidUntilNs) {
            this.localValidUntilNs = localValidUntilNs;
        }

        @JsonIgnore
        public boolean isLocal() {
            // An account counts as local whenever it has a local deadline.
            return localValidUntilNs != null;
        }

        // is this account info still valid?
        @JsonIgnore
        public boolean isStillValid() {
            // A local account expires once System.nanoTime passes its deadline, so the deadline
            // must be a nanoTime value. Any account expires once its end date is at or before the
            // current wall-clock time. An account with neither check failing counts as valid.
            if (isLocal() && localValidUntilNs != null && nanoTime() > localValidUntilNs ||
                    getEndDate() != null && endDate.getTime() <= currentTimeMillis()) {
                return false;
            }
            return true;
        }

        @JsonProperty("payment_system")
        public PaymentSystem getPaymentSystem() {
            return paymentSystem;
        }

        @JsonProperty("payment_system")
        public void setPaymentSystem(PaymentSystem paymentSystem) {
            this.paymentSystem = paymentSystem;
        }

        @JsonProperty("purchasing_app")
        public PurchasingApp getPurchasingApp() {
            return purchasingApp;
        }

        @JsonProperty("purchasing_app")
        public void setPurchasingApp(PurchasingApp purchasingApp) {
            this.purchasingApp = purchasingApp;
        }

        @JsonIgnore
        public String getPurchasingAppPackageName() {
            // Only google payments have a package name. shr and msg map to fixed package names,
            // and other values give null.
            if (paymentSystem != PaymentSystem.google)
                return null;

            switch (purchasingApp) {
                case shr:
                    return "com.path";
                case msg:
                    return "com.path.paperboy";
                case unknown:
                default:
                    return null;
            }
        }

        @JsonProperty("created_ts")
        public String getCreatedTs() {
            return createdTs;
        }

        @JsonProperty("created_ts")
        public void setCreatedTs(String createdTs) {
            // Resets all three cached dates so they are parsed again on next access.
            createdDate = endDate = startDate = null;
            this.createdTs = createdTs;
        }

        @JsonIgnore
        public long getUpdatedTs() {
            return updatedTs;
        }

        @JsonProperty("updated_ts")
        public void setUpdatedTs(String updatedTs) {
            // Seconds with a fraction become milliseconds; for example, "3.5" gives 3500.
            this.updatedTs = (long) Math.floor(Double.parseDouble(updatedTs) * 1000);
        }

        @JsonIgnore
        public void setUpdatedTs(long updatedTs) {
            this.updatedTs = updatedTs;
        }

        @JsonProperty("end_ts")
        public String getEndTs() {
            return endTs;
        }

        @JsonProperty("end_ts")
        public void setEndTs(String endTs) {
            this.endTs = endTs;
        }

        @JsonProperty("start_ts")
        public String getStartTs() {
            return startTs;
        }

        @JsonProperty("start_ts")
        public void setStartTs(String startTs) {
            this.startTs = startTs;
        }

        @JsonIgnore
        public Date getCreatedDate() {
            // Parsed only when the string is not blank, then cached. A blank string leaves the
            // date null.
            if (createdDate == null && isNotBlank(this.createdTs)) {
                this.createdDate = new Date((long) Math.floor(Double.parseDouble(this.createdTs) * 1000));
            }
            return createdDate;
        }

        @JsonIgnore
        public Date getEndDate() {
            if (endDate == null && isNotBlank(endTs)) {
                endDate = new Date((long) Math.floor(Double.parseDouble(this.endTs) * 1000));
            }
            return endDate;
        }

        @JsonIgnore
        public Date getStartDate() {
            if (startDate == null && isNotBlank(startTs)) {
                startDate = new Date((long) Math.floor(Double.parseDouble(this.startTs) * 1000));
            }
            return startDate;
        }

        @JsonIgnore
        public String getMemberSinceText() {
            return getMemberSinceText(getCreatedDate());
        }

        public static String getMemberSinceText(Date createdDate) {
            String memberSinceText = null;

            if (createdDate != null) {
                String memberSince = null;

                // Formats as abbreviated month and year in the default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
                try {
                    memberSince = sdf.format(createdDate);
                } catch (Throwable e) {
                    // On a formatting failure the error is logged and null is passed into the
                    // resource string.
                    Ln.e(e, "Unable to parse how long member has been active");
                }

                memberSinceText = App.getInstance().getString(R.string.store_premium_member_since_text, memberSince);
            }

            return memberSinceText;
        }

        private void writeObject(ObjectOutputStream oos) throws IOException {
            // Enums are written as short ordinals, with -1 for null. The field order must match
            // readObject exactly, and reordering enum constants changes the meaning of stored
            // data.
            oos.writeShort(accountType == null ? -1 : accountType.ordinal());
            oos.writeObject(createdTs);
            oos.writeObject(endTs);
            oos.writeObject(startTs);
            oos.writeLong(updatedTs);
            oos.writeShort(paymentSystem == null ? -1 : paymentSystem.ordinal());
            oos.writeShort(purchasingApp == null ? -1 : purchasingApp.ordinal());
            oos.writeObject(localValidUntilNs);
        }

        private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
            int accountTypeIndex = ois.readShort();
            // A missing account type reads back as free, while missing payment system and
            // purchasing app stay null. The transient dates stay null and are parsed again when
            // needed.
            accountType = accountTypeIndex < 0 ? AccountType.free : AccountType.values()[accountTypeIndex];
            createdTs = (String) ois.readObject();
            endTs = (String) ois.readObject();
            startTs = (String) ois.readObject();
            updatedTs = ois.readLong();

            int paymentSystemIndex = ois.readShort();
            paymentSystem = paymentSystemIndex < 0 ? null : PaymentSystem.values()[paymentSystemIndex];

            int purchasingAppIndex = ois.readShort();
            purchasingApp = purchasingAppIndex < 0 ? null : PurchasingApp.values()[purchasingAppIndex];

            localValidUntilNs = (Long) ois.readObject();
        }

        @JsonIgnore
        public String getSubscriptionDurationText() {
            String subscribedText = null;

            Date startDate = getStartDate();
            Date endDate = getEndDate();

            if (startDate != null && endDate != null) {
                Context ctx = App.getInstance();
                try {
                    // Whole days by integer division. For example, a 30-day span gives the monthly
                    // text, a 365-day span the annual text, and 0 days or more than 365 the
                    // generic text.
                    long durationInDays = (getEndDate().getTime() - getStartDate().getTime()) / (24 * 60 * 60 * 1000);

                    if (durationInDays > 0 && durationInDays <= 31) {
                        subscribedText = ctx.getString(R.string.store_premium_subscribed_monthly_text);
                    } else if (durationInDays > 31 && durationInDays <= 365) {
                        subscribedText = ctx.getString(R.string.store_premium_subscribed_annually_text);
                    } else {
                        subscribedText = ctx.getString(R.string.store_premium_subscribed_text);
                    }
                } catch (Throwable e) {
                    Ln.e(e, "Unable to parse duration of subscription");
                }
            }

            return subscribedText;
        }
    }

    public static enum AccountType {
        /**
         * Ordinals are persisted, so the order of these constants must not change. free unlocks no
         * features.
         */
        free(), premium_v1(AppFeature.places, AppFeature.all_stickers_filters, AppFeature.early_access);

        public final List<AppFeature> features;

        private AccountType(AppFeature... features) {
            // Stores the listed features as a list; free gets an empty one.
            this.features = Lists.newArrayList(features);
        }
    }

    public static enum Gender {
        male, female, unspecified
    }

    public static enum State {
        enabled, disabled, unknown
    }

    /**
     * The cache key is the MD5 of the photo URL, so requests for the same URL share a key.
     */
    static class UserBitmapRequest implements BitmapRequest {
        private final String url;
        private final String key;

        UserBitmapRequest(User user) {
            this.url = user.getPhotoUrl();
            this.key = HashUtil.md5(this.url);
        }

        final boolean isValid(User user) {
            // updateNotNull uses this check to drop the request once the user's photo URL changes.
            return url.equals(user.getPhotoUrl());
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String getUrl() {
            return url;
        }
    }
}
