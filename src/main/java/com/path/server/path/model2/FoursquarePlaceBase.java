/*
 * Holds one place record for both JSON exchange and local storage, and keeps complex fields
 * (category icon, two leaderboards, hours, record status) in two forms: a raw column value in a
 * double-underscore field and a decoded object. Getters decode the column value lazily and then
 * drop it, setters drop it directly, and onBeforeSave encodes the decoded objects back into the
 * column fields. Because of this, onBeforeSave has to run before the column fields are written
 * out, or they may be null. updateNotNull merges another record into this one, field by field.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;

import de.greenrobot.dao.DbUtils;
import de.greenrobot.dao.annotations.SerializedField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract base whose merge target is the subclass FoursquarePlace, so updateNotNull can read the
 * protected fields of the incoming record directly.
 */
@GenerateJsonProcessor
public abstract class FoursquarePlaceBase
        implements Messageable, SupportsUpdateNotNull<FoursquarePlace>, ValidateIncoming, Serializable {

    protected String id;

    @Override
    @JsonProperty("id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Read from and written to JSON under the key "messaging_user_id"; unlike every other field,
     * updateNotNull only fills it when it is still null here.
     */
    protected String jabberId;

    @Override
    @JsonProperty("messaging_user_id")
    public String getJabberId() {
        return jabberId;
    }

    @JsonProperty("messaging_user_id")
    public void setJabberId(String jabberId) {
        this.jabberId = jabberId;
    }

    protected String name;

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }


    protected String address;

    @JsonIgnore
    public String getAddress() {
        return address;
    }

    @JsonIgnore
    public void setAddress(String address) {
        this.address = address;
    }

    protected String phone;

    @JsonIgnore
    public String getPhone() {
        return phone;
    }

    @JsonIgnore
    public void setPhone(String phone) {
        this.phone = phone;
    }

    protected String formattedAddress;

    @JsonIgnore
    public String getFormattedAddress() {
        return formattedAddress;
    }

    @JsonIgnore
    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }


    protected String formattedPhone;

    @JsonIgnore
    public String getFormattedPhone() {
        return formattedPhone;
    }

    @JsonIgnore
    public void setFormattedPhone(String formattedPhone) {
        this.formattedPhone = formattedPhone;
    }


    /**
     * Only the setter is mapped ("is_messageable"), so incoming JSON sets this flag but outgoing
     * JSON leaves it out.
     */
    protected Boolean isMessageable;

    @JsonIgnore
    public Boolean getIsMessageable() {
        return isMessageable;
    }

    @JsonProperty("is_messageable")
    public void setIsMessageable(Boolean isMessageable) {
        this.isMessageable = isMessageable;
    }

    protected String categoryName;

    @JsonIgnore
    public String getCategoryName() {
        return categoryName;
    }

    @JsonIgnore
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Stored column form of categoryIcon; getCategoryIcon decodes it and sets it back to null, and
     * it is filled again only by onBeforeSave or a direct set.
     */
    protected byte[] __categoryIcon;

    public byte[] get__categoryIcon() {
        return __categoryIcon;
    }

    public void set__categoryIcon(byte[] bytes) {
        this.__categoryIcon = bytes;
    }

    @SerializedField
    private FoursquarePlace.Category.Icon categoryIcon;

    @JsonIgnore
    public FoursquarePlace.Category.Icon getCategoryIcon() {
        // Decodes only when no object is cached and bytes exist, then clears the bytes so the
        // decode happens once per load; from then on get__categoryIcon returns null until
        // onBeforeSave runs.
        if (this.categoryIcon == null && this.__categoryIcon != null) {
            this.categoryIcon = DbUtils.deserializeObject(__categoryIcon,
                    FoursquarePlace.Category.Icon.class);
            this.__categoryIcon = null;
        }
        return categoryIcon;
    }

    @JsonIgnore
    public void setCategoryIcon(FoursquarePlace.Category.Icon categoryIcon) {
        this.categoryIcon = categoryIcon;
        // Clearing the bytes matters for a null argument: without it, setCategoryIcon(null)
        // followed by getCategoryIcon would decode the old bytes and bring the old icon back.
        this.__categoryIcon = null;
    }

    protected Float lat;

    @JsonIgnore
    public Float getLat() {
        return lat;
    }

    @JsonIgnore
    public void setLat(Float lat) {
        this.lat = lat;
    }

    protected Float lng;

    @JsonIgnore
    public Float getLng() {
        return lng;
    }

    @JsonIgnore
    public void setLng(Float lng) {
        this.lng = lng;
    }

    protected Integer seenItTotal;

    @JsonIgnore
    public Integer getSeenItTotal() {
        return seenItTotal;
    }

    @JsonIgnore
    public void setSeenItTotal(Integer seenItTotal) {
        this.seenItTotal = seenItTotal;
    }

    protected Boolean preferred;

    /**
     * Mapped both ways under "preferred"; as a Boolean it has three states, and null is what
     * updateNotNull treats as "no value".
     */
    @JsonProperty("preferred")
    public Boolean getPreferred() {
        return preferred;
    }

    @JsonProperty("preferred")
    public void setPreferred(Boolean preferred) {
        this.preferred = preferred;
    }

    /**
     * Not exposed to JSON; a Long, so null means unset, not zero.
     */
    protected Long localCreatedNanotime;

    @JsonIgnore
    public Long getLocalCreatedNanotime() {
        return localCreatedNanotime;
    }

    @JsonIgnore
    public void setLocalCreatedNanotime(Long localCreatedNanotime) {
        this.localCreatedNanotime = localCreatedNanotime;
    }

    /**
     * Column forms of the two leaderboard maps, following the same decode-then-clear and
     * encode-on-save cycle as the icon.
     */
    protected byte[] __friendLeaderBoard;

    public byte[] get__friendLeaderBoard() {
        return __friendLeaderBoard;
    }

    public void set__friendLeaderBoard(byte[] friendLeaderBoard) {
        this.__friendLeaderBoard = friendLeaderBoard;
    }

    protected byte[] __globalLeaderBoard;

    public byte[] get__globalLeaderBoard() {
        return __globalLeaderBoard;
    }

    public void set__globalLeaderBoard(byte[] leaderBoard) {
        this.__globalLeaderBoard = leaderBoard;
    }

    @SerializedField
    private Map<String, Integer> friendLeaderBoard;

    @SerializedField
    private Map<String, Integer> globalLeaderBoard;

    @JsonIgnore
    public Map<String, Integer> getFriendLeaderBoard() {
        if (this.friendLeaderBoard == null && this.__friendLeaderBoard != null) {
            // Decodes as a plain HashMap and casts without a check, so the String and Integer
            // types of entries are not verified here; a wrong entry type would fail only where an
            // entry is used.
            this.friendLeaderBoard = (Map<String, Integer>) DbUtils.deserializeObject(__friendLeaderBoard,
                    HashMap.class);
            this.__friendLeaderBoard = null;
        }
        return this.friendLeaderBoard;
    }

    @JsonIgnore
    public void setFriendLeaderBoard(Map<String, Integer> map) {
        this.friendLeaderBoard = map;
        // As with the icon, clearing the bytes keeps setFriendLeaderBoard(null) from being undone
        // by a later decode of stale bytes.
        this.__friendLeaderBoard = null;
    }

    @JsonIgnore
    public Map<String, Integer> getGlobalLeaderBoard() {
        if (this.globalLeaderBoard == null && this.__globalLeaderBoard != null) {
            this.globalLeaderBoard = (Map<String, Integer>) DbUtils.deserializeObject(__globalLeaderBoard,
                    HashMap.class);
            this.__globalLeaderBoard = null;
        }
        return this.globalLeaderBoard;
    }

    @JsonIgnore
    public void setGlobalLeaderBoard(Map<String, Integer> map) {
        this.globalLeaderBoard = map;
        this.__globalLeaderBoard = null;
    }

    @SerializedField
    private FoursquarePlace.Hours hours;

    /**
     * Mapped to JSON under "hours", so deserializing a payload goes through setHours, which stores
     * the object and drops any column bytes.
     */
    @JsonProperty("hours")
    public FoursquarePlace.Hours getHours() {
        if (this.hours == null && this.__hours != null) {
            this.hours = DbUtils.deserializeObject(__hours, FoursquarePlace.Hours.class);
            this.__hours = null;
        }
        return this.hours;
    }

    @JsonProperty("hours")
    public void setHours(FoursquarePlace.Hours hours) {
        this.hours = hours;
        this.__hours = null;
    }

    /**
     * Not exposed to JSON; set locally or copied by updateNotNull.
     */
    protected Boolean fromFeed;

    @JsonIgnore
    public Boolean getFromFeed() {
        return this.fromFeed;
    }

    @JsonIgnore
    public void setFromFeed(Boolean fromFeed) {
        this.fromFeed = fromFeed;
    }

    protected byte[] __hours;

    public byte[] get__hours() {
        return __hours;
    }

    public void set__hours(byte[] hours) {
        this.__hours = hours;
    }

    protected String lastRequestId;

    /**
     * Mapped to the JSON key "_lastRequestId", with a leading underscore, unlike the field name.
     */
    @JsonProperty("_lastRequestId")
    public String getLastRequestId() {
        return this.lastRequestId;
    }

    @JsonProperty("_lastRequestId")
    public void setLastRequestId(String lastRequestId) {
        this.lastRequestId = lastRequestId;
    }

    /**
     * Stores the ordinal of a RecordStatus constant, so inserting or reordering constants in
     * RecordStatus changes what already stored numbers mean.
     */
    protected Integer __recordStatus;

    public Integer get__recordStatus() {
        return __recordStatus;
    }

    public void set__recordStatus(Integer recordStatus) {
        this.__recordStatus = recordStatus;
    }

    private RecordStatus recordStatus;

    @JsonIgnore
    public RecordStatus getRecordStatus() {
        if (this.recordStatus == null && this.__recordStatus!=null) {
            try {
                // An out-of-range number, for example 7 when RecordStatus has fewer constants, or
                // a negative one, throws and is caught, leaving the status null; the number is
                // kept, so every later call tries again.
                this.recordStatus = RecordStatus.values()[__recordStatus];
            } catch (Throwable t) {
                // an unknown ordinal leaves the status unset
            }
        }
        return this.recordStatus;
    }

    @JsonIgnore
    public void setRecordStatus(RecordStatus status) {
        this.recordStatus = status;
        // Keeps the ordinal in step right away, so onBeforeSave has nothing to encode for the
        // record status.
        if(this.recordStatus==null) {
            this.__recordStatus=null;
        } else {
            this.__recordStatus = recordStatus.ordinal();
        }
    }

    protected String timeZone;

    /**
     * Mapped under the camelCase key "timeZone", unlike the snake_case keys used by path_only and
     * sample_question.
     */
    @JsonProperty("timeZone")
    public String getTimeZone() {
        return timeZone;
    }

    @JsonProperty("timeZone")
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Not exposed to JSON; a separate flag from hours itself, so hours can be null while this is
     * set, and the other way round.
     */
    protected Boolean hoursFetched;

    @JsonIgnore
    public Boolean getHoursFetched() {
        return hoursFetched;
    }

    @JsonIgnore
    public void setHoursFetched(Boolean hoursFetched) {
        this.hoursFetched = hoursFetched;
    }

    protected Boolean pathOnly;

    @JsonProperty("path_only")
    public Boolean getPathOnly() {
        return pathOnly;
    }

    @JsonProperty("path_only")
    public void setPathOnly(Boolean pathOnly) {
        this.pathOnly = pathOnly;
    }

    protected String sampleQuestion;

    @JsonProperty("sample_question")
    public String getSampleQuestion() {
        return sampleQuestion;
    }

    @JsonProperty("sample_question")
    public void setSampleQuestion(String sampleQuestion) {
        this.sampleQuestion = sampleQuestion;
    }

    /**
     * Encodes each non-null decoded object into its column field; a null object leaves the column
     * field as it is, which is either bytes that were never decoded or null after a get or set.
     */
    public void onBeforeSave() {
        if (this.categoryIcon != null) {
            __categoryIcon = DbUtils.serializeObject(categoryIcon);
        }

        if(this.friendLeaderBoard!=null) {
            __friendLeaderBoard = DbUtils.serializeObject(this.friendLeaderBoard);
        }

        if(this.globalLeaderBoard!=null) {
            __globalLeaderBoard = DbUtils.serializeObject(this.globalLeaderBoard);
        }

        if (this.hours != null) {
            this.__hours = DbUtils.serializeObject(this.hours);
        }
    }

    /**
     * Takes column forms (byte arrays and the status ordinal) rather than decoded objects, so
     * every decoded field stays null until its getter first runs.
     */
    public FoursquarePlaceBase(String id,
                               String jabberId,
                               String name,
                               String address,
                               String phone,
                               String formattedAddress,
                               String formattedPhone,
                               Boolean isMessageable,
                               String categoryName,
                               byte[] __categoryIcon,
                               Float lat,
                               Float lng,
                               Integer seenItTotal,
                               Boolean preferred,
                               Long localCreatedNanotime,
                               byte[] __friendLeaderBoard,
                               byte[] __globalLeaderBoard,
                               Integer __recordStatus,
                               String lastRequestId,
                               Boolean fromFeed,
                               byte[] __hours,
                               String timeZone,
                               Boolean hoursFetched,
                               Boolean pathOnly,
                               String sampleQuestion) {
        this.id = id;
        this.jabberId = jabberId;
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.formattedAddress = formattedAddress;
        this.formattedPhone = formattedPhone;
        this.isMessageable = isMessageable;
        this.categoryName = categoryName;
        this.__categoryIcon = __categoryIcon;
        this.lat = lat;
        this.lng = lng;
        this.seenItTotal = seenItTotal;
        this.preferred = preferred;
        this.localCreatedNanotime = localCreatedNanotime;
        this.__friendLeaderBoard = __friendLeaderBoard;
        this.__globalLeaderBoard = __globalLeaderBoard;
        this.__recordStatus = __recordStatus;
        this.lastRequestId = lastRequestId;
        this.fromFeed = fromFeed;
        this.__hours = __hours;
        this.timeZone = timeZone;
        this.hoursFetched = hoursFetched;
        this.pathOnly = pathOnly;
        this.sampleQuestion = sampleQuestion;
    }

    /**
     * Leaves every field null; any value is then set through the setters, for example by JSON
     * deserialization.
     */
    public FoursquarePlaceBase() {
    }

    public FoursquarePlaceBase(String id) {
        this.id = id;
    }

    /**
     * Copies each non-null incoming value over this one, so null never erases local data, while
     * false or 0 do overwrite; merging a record into itself returns at once.
     */
    @Override
    public void updateNotNull(final FoursquarePlace incoming) {
        if(this == incoming) {
            return;
        }
        if(incoming.id!=null) {
            this.id = incoming.id;
        }
        // Reverse rule: an existing messaging id is kept, and the incoming one is used only when
        // none is set yet.
        if(this.jabberId==null) {
            this.jabberId = incoming.jabberId;
        }
        if(incoming.name!=null) {
            this.name = incoming.name;
        }
        if(incoming.address!=null) {
            this.address = incoming.address;
        }
        if(incoming.phone!=null) {
            this.phone = incoming.phone;
        }
        if(incoming.formattedAddress!=null) {
            this.formattedAddress = incoming.formattedAddress;
        }
        if(incoming.formattedPhone!=null) {
            this.formattedPhone = incoming.formattedPhone;
        }
        // Boolean fields are copied whenever they are non-null, so an incoming false replaces a
        // local true.
        if(incoming.isMessageable!=null) {
            this.isMessageable = incoming.isMessageable;
        }
        if(incoming.categoryName!=null) {
            this.categoryName = incoming.categoryName;
        }
        // Goes through getters, not fields, so an incoming record that still holds only undecoded
        // bytes is merged too; this decodes the incoming icon and clears its bytes as a side
        // effect.
        if(incoming.getCategoryIcon()!=null) {
            this.setCategoryIcon(incoming.getCategoryIcon());
        }
        if(incoming.lat!=null) {
            this.lat = incoming.lat;
        }
        if(incoming.lng!=null) {
            this.lng = incoming.lng;
        }
        if(incoming.seenItTotal!=null) {
            this.seenItTotal = incoming.seenItTotal;
        }
        if(incoming.preferred!=null) {
            this.preferred = incoming.preferred;
        }
        if(incoming.localCreatedNanotime!=null) {
            this.localCreatedNanotime = incoming.localCreatedNanotime;
        }

        // Uses the setter so the local column bytes are dropped; the map is assigned, not copied,
        // so both records then hold the same map object.
        if(incoming.getFriendLeaderBoard()!=null) {
            this.setFriendLeaderBoard(incoming.getFriendLeaderBoard());
        }

        if(incoming.getGlobalLeaderBoard()!=null) {
            this.setGlobalLeaderBoard(incoming.getGlobalLeaderBoard());
        }

        // An incoming ordinal that is out of range decodes to null and is skipped, so the local
        // status stays as it was.
        if(incoming.getRecordStatus()!=null) {
            this.setRecordStatus(incoming.getRecordStatus());
        }

        if(incoming.lastRequestId!=null) {
            this.lastRequestId = incoming.lastRequestId;
        }

        if (incoming.fromFeed != null) {
            this.fromFeed = incoming.fromFeed;
        }

        // Same getter-based merge as the icon, so incoming hours given only as bytes are still
        // taken over.
        if (incoming.getHours() != null) {
            this.setHours(incoming.getHours());
        }

        if(incoming.timeZone!=null) {
            this.timeZone = incoming.timeZone;
        }

        if (incoming.hoursFetched != null) {
            this.hoursFetched = incoming.hoursFetched;
        }

        if (incoming.pathOnly != null) {
            this.pathOnly = incoming.pathOnly;
        }

        // Last of the merged fields; sampleQuestion is mapped to JSON as "sample_question".
        if (incoming.sampleQuestion != null) {
            this.sampleQuestion = incoming.sampleQuestion;
        }
    }
}
