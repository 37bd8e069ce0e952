/*
 * Abstract model of a cover: an id, two image URLs, friend and moment counts, a processing state
 * and two local timestamps. updateNotNull merges another Cover into this one and copies only the
 * fields that are set. The state is held twice: as a raw ordinal in __state and as a cached
 * ServerProcessingState enum. getState derives the enum from the ordinal when needed, and setState
 * keeps both in step. Of the data fields, only commonFriends is exposed to Jackson, under the name
 * common_friends; the other accessors carry @JsonIgnore.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;

import java.io.Serializable;

@GenerateJsonProcessor
public abstract class CoverBase implements SupportsUpdateNotNull<Cover>, ValidateIncoming, Serializable {
    public CoverBase() {
    }

    public CoverBase(String id) {
        this.id = id;
    }

    /**
     * __state is taken as a raw ordinal here; the cached enum stays null until getState first
     * decodes it.
     */
    public CoverBase(String id, String smallUrl, String mediumUrl, Integer commonFriends, Integer totalMoments, Integer __state, Long localCreatedNanotime, Long localUpdatedMillis) {
        this.id = id;
        this.smallUrl = smallUrl;
        this.mediumUrl = mediumUrl;
        this.commonFriends = commonFriends;
        this.totalMoments = totalMoments;
        this.__state = __state;
        this.localCreatedNanotime = localCreatedNanotime;
        this.localUpdatedMillis = localUpdatedMillis;
    }

    protected String id;
    protected String smallUrl;
    protected String mediumUrl;
    protected Integer commonFriends;
    protected Integer totalMoments;
    protected Integer __state;
    protected Long localCreatedNanotime;
    protected Long localUpdatedMillis;

    @JsonIgnore
    public String getId() {
        return id;
    }

    @JsonIgnore
    public void setId(String id) {
        this.id = id;
    }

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

    @JsonProperty("common_friends")
    public Integer getCommonFriends() {
        return commonFriends;
    }

    @JsonProperty("common_friends")
    public void setCommonFriends(Integer commonFriends) {
        this.commonFriends = commonFriends;
    }

    @JsonIgnore
    public Integer getTotalMoments() {
        return totalMoments;
    }

    @JsonIgnore
    public void setTotalMoments(Integer totalMoments) {
        this.totalMoments = totalMoments;
    }

    @JsonIgnore
    public Integer get__state() {
        return __state;
    }

    /**
     * Writes only the ordinal; getState decodes it only while no enum is cached yet.
     */
    @JsonIgnore
    public void set__state(Integer __state) {
        this.__state = __state;
    }

    @JsonIgnore
    public Long getLocalCreatedNanotime() {
        return localCreatedNanotime;
    }

    @JsonIgnore
    public void setLocalCreatedNanotime(Long localCreatedNanotime) {
        this.localCreatedNanotime = localCreatedNanotime;
    }

    @JsonIgnore
    public Long getLocalUpdatedMillis() {
        return localUpdatedMillis;
    }

    @JsonIgnore
    public void setLocalUpdatedMillis(Long localUpdatedMillis) {
        this.localUpdatedMillis = localUpdatedMillis;
    }

    @Override
    public void updateNotNull(Cover incoming) {
        // Merging an object into itself would copy nothing, so it returns at once.
        if (this == incoming) {
            return;
        }
        // A null in incoming keeps the current value, so a partial update can never clear a field.
        if (incoming.id != null) {
            this.id = incoming.id;
        }
        if (incoming.smallUrl != null) {
            this.smallUrl = incoming.smallUrl;
        }
        if (incoming.mediumUrl != null) {
            this.mediumUrl = incoming.mediumUrl;
        }
        if (incoming.commonFriends != null) {
            this.commonFriends = incoming.commonFriends;
        }
        if (incoming.totalMoments != null) {
            this.totalMoments = incoming.totalMoments;
        }
        // Going through getState and setState updates both forms of the state. For example, an
        // incoming __state of 1 with no cached enum becomes values()[1], and this object then gets
        // __state 1 as well.
        if (incoming.getState() != null) {
            this.setState(incoming.getState());
        }
        if (incoming.localCreatedNanotime != null) {
            this.localCreatedNanotime = incoming.localCreatedNanotime;
        }
        if (incoming.localUpdatedMillis != null) {
            this.localUpdatedMillis = incoming.localUpdatedMillis;
        }
    }

    /**
     * Lazily filled enum view of __state; no constructor sets it.
     */
    private ServerProcessingState state;

    public ServerProcessingState getState() {
        // If an ordinal falls outside values(), such as -1 or values().length, the array access
        // throws. The catch swallows that, so the method returns null and tries to decode again on
        // the next call.
        if (state == null && __state != null) {
            try {
                state = ServerProcessingState.values()[__state];
            } catch (Throwable e) {}
        }
        return state;
    }

    public void setState(ServerProcessingState state) {
        this.state = state;
        if (this.state == null) {
            this.__state = null;
        } else {
            // Because the ordinal is what gets stored, the declaration order of the enum constants
            // fixes the stored numbers.
            this.__state = this.state.ordinal();
        }
    }

    /**
     * Hook with an empty default.
     */
    public void onBeforeSave() {}
}
