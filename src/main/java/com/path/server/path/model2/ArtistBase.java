/*
 * Holds an artist record: an id, a name, a count, a creation time and four string-to-integer
 * leaderboard maps. Each map has two forms: a map that callers use and a byte array that is
 * persisted. The full constructor and the __ setters fill the byte form. The map getters decode
 * the bytes on first access and then drop them. onBeforeSave encodes any non-null map back into
 * bytes, so it must run before the byte getters are read for storage. updateNotNull merges another
 * Artist into this one field by field.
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
 * Abstract base whose concrete type is Artist, the parameter type of updateNotNull. Only itunes_id
 * and name are mapped to JSON keys; the count, the creation time and the four map accessors are
 * excluded from JSON.
 */
@GenerateJsonProcessor
public abstract class ArtistBase implements SupportsUpdateNotNull<Artist>, ValidateIncoming, Serializable {

    protected String itunesId;
    protected String name;
    protected Integer seenItTotal;
    /**
     * Decoded form of a leaderboard. Once a getter or setter has set it, the matching byte field
     * is null until onBeforeSave writes a fresh copy.
     */
    @SerializedField
    private Map<String, Integer> friendFanLeaderBoard;
    @SerializedField
    private Map<String, Integer> globalFanLeaderBoard;
    @SerializedField
    private Map<String, Integer> friendSongLeaderBoard;
    @SerializedField
    private Map<String, Integer> globalSongLeaderBoard;
    /**
     * Raw persisted forms. They are set by the full constructor and the __ setters, and cleared
     * when the matching map is decoded or replaced.
     */
    protected byte[] __friendFanLeaderBoard;
    protected byte[] __globalFanLeaderBoard;
    protected byte[] __friendSongLeaderBoard;
    protected byte[] __globalSongLeaderBoard;
    protected Long localCreatedNanotime;

    public ArtistBase() {
    }

    public ArtistBase(String itunesId) {
        this.itunesId = itunesId;
    }

    /**
     * Leaderboards arrive here only as bytes; the map fields stay null until a getter decodes
     * them.
     */
    public ArtistBase(String itunesId, String name, Integer seenItTotal, byte[] friendFanLeaderBoard, byte[] globalFanLeaderBoard, byte[] friendSongLeaderBoard, byte[] globalSongLeaderBoard, Long localCreatedNanotime) {
        this.itunesId = itunesId;
        this.name = name;
        this.seenItTotal = seenItTotal;
        this.__friendFanLeaderBoard = friendFanLeaderBoard;
        this.__globalFanLeaderBoard = globalFanLeaderBoard;
        this.__friendSongLeaderBoard = friendSongLeaderBoard;
        this.__globalSongLeaderBoard = globalSongLeaderBoard;
        this.localCreatedNanotime = localCreatedNanotime;
    }

    @JsonProperty("itunes_id")
    public String getItunesId() {
        return itunesId;
    }

    @JsonProperty("itunes_id")
    public void setItunesId(String itunesId) {
        this.itunesId = itunesId;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonIgnore
    public Integer getSeenItTotal() {
        return seenItTotal;
    }

    @JsonIgnore
    public void setSeenItTotal(Integer seenItTotal) {
        this.seenItTotal = seenItTotal;
    }

    /**
     * Returns the raw bytes without encoding the map. After the map getter has decoded them, this
     * is null until onBeforeSave runs again.
     */
    public byte[] get__friendFanLeaderBoard() {
        return this.__friendFanLeaderBoard;
    }

    public void set__friendFanLeaderBoard(byte[] __friendFanLeaderBoard) {
        this.__friendFanLeaderBoard = __friendFanLeaderBoard;
    }

    public byte[] get__globalFanLeaderBoard() {
        return this.__globalFanLeaderBoard;
    }

    public void set__globalFanLeaderBoard(byte[] __globalFanLeaderBoard) {
        this.__globalFanLeaderBoard = __globalFanLeaderBoard;
    }

    public byte[] get__friendSongLeaderBoard() {
        return this.__friendSongLeaderBoard;
    }

    public void set__friendSongLeaderBoard(byte[] __friendSongLeaderBoard) {
        this.__friendSongLeaderBoard = __friendSongLeaderBoard;
    }

    public byte[] get__globalSongLeaderBoard() {
        return this.__globalSongLeaderBoard;
    }

    public void set__globalSongLeaderBoard(byte[] __globalSongLeaderBoard) {
        this.__globalSongLeaderBoard = __globalSongLeaderBoard;
    }

    @JsonIgnore
    public Long getLocalCreatedNanotime() {
        return localCreatedNanotime;
    }

    @JsonIgnore
    public void setLocalCreatedNanotime(Long localCreatedNanotime) {
        this.localCreatedNanotime = localCreatedNanotime;
    }

    /**
     * Returns early when merging with itself. A null argument throws on the first field access.
     * The leaderboards are read through other's getters, which decodes other's bytes and clears
     * them. The same map instances are then shared by both objects, and this object's bytes are
     * cleared by the setters. Each null field in other keeps this object's value: with this name
     * "A" and other name null, the name stays "A".
     */
    @Override
    public void updateNotNull(Artist other) {
        if (this == other){
            return;
        }
        if (other.itunesId != null) {
            this.itunesId = other.itunesId;
        }
        if (other.name != null) {
            this.name = other.name;
        }
        if (other.seenItTotal != null) {
            this.seenItTotal = other.seenItTotal;
        }
        if (other.getFriendFanLeaderBoard() != null) {
            this.setFriendFanLeaderBoard(other.getFriendFanLeaderBoard());
        }
        if (other.getGlobalFanLeaderBoard() != null) {
            this.setGlobalFanLeaderBoard(other.getGlobalFanLeaderBoard());
        }
        if (other.getFriendSongLeaderBoard() != null) {
            this.setFriendSongLeaderBoard(other.getFriendSongLeaderBoard());
        }
        if (other.getGlobalSongLeaderBoard() != null) {
            this.setGlobalSongLeaderBoard(other.getGlobalSongLeaderBoard());
        }
        if (other.localCreatedNanotime != null) {
            this.localCreatedNanotime = other.localCreatedNanotime;
        }
    }

    @JsonIgnore
    public Map<String, Integer> getFriendFanLeaderBoard() {
        // Decodes only when no map is held and bytes exist, then clears the bytes so the map is
        // the single live copy. The cast from HashMap is unchecked.
        if (friendFanLeaderBoard == null && __friendFanLeaderBoard != null) {
            friendFanLeaderBoard = (Map<String, Integer>) DbUtils.deserializeObject(__friendFanLeaderBoard, HashMap.class);
            __friendFanLeaderBoard = null;
        }
        return friendFanLeaderBoard;
    }

    @JsonIgnore
    public void setFriendFanLeaderBoard(Map<String, Integer> friendFanLeaderBoard) {
        // Clearing the bytes stops a later getter call from replacing this map with older stored
        // data. Passing null clears both forms.
        this.friendFanLeaderBoard = friendFanLeaderBoard;
        __friendFanLeaderBoard = null;
    }

    @JsonIgnore
    public Map<String, Integer> getGlobalFanLeaderBoard() {
        if (globalFanLeaderBoard == null && __globalFanLeaderBoard != null) {
            globalFanLeaderBoard = (Map<String, Integer>) DbUtils.deserializeObject(__globalFanLeaderBoard, HashMap.class);
            __globalFanLeaderBoard = null;
        }
        return globalFanLeaderBoard;
    }

    @JsonIgnore
    public void setGlobalFanLeaderBoard(Map<String, Integer> globalFanLeaderBoard) {
        this.globalFanLeaderBoard = globalFanLeaderBoard;
        __globalFanLeaderBoard = null;
    }

    @JsonIgnore
    public Map<String, Integer> getFriendSongLeaderBoard() {
        if (friendSongLeaderBoard == null && __friendSongLeaderBoard != null) {
            friendSongLeaderBoard = (Map<String, Integer>) DbUtils.deserializeObject(__friendSongLeaderBoard, HashMap.class);
            __friendSongLeaderBoard = null;
        }
        return friendSongLeaderBoard;
    }

    @JsonIgnore
    public void setFriendSongLeaderBoard(Map<String, Integer> friendSongLeaderBoard) {
        this.friendSongLeaderBoard = friendSongLeaderBoard;
        __friendSongLeaderBoard = null;
    }

    @JsonIgnore
    public Map<String, Integer> getGlobalSongLeaderBoard() {
        if (globalSongLeaderBoard == null && __globalSongLeaderBoard != null) {
            globalSongLeaderBoard = (Map<String, Integer>) DbUtils.deserializeObject(__globalSongLeaderBoard, HashMap.class);
            __globalSongLeaderBoard = null;
        }
        return globalSongLeaderBoard;
    }

    @JsonIgnore
    public void setGlobalSongLeaderBoard(Map<String, Integer> globalSongLeaderBoard) {
        this.globalSongLeaderBoard = globalSongLeaderBoard;
        __globalSongLeaderBoard = null;
    }

    /**
     * Only non-null maps are encoded. A leaderboard that was never decoded keeps its original
     * bytes, so saving without reading loses nothing.
     */
    public void onBeforeSave() {
if (friendFanLeaderBoard != null) {
__friendFanLeaderBoard = DbUtils.serializeObject(friendFanLeaderBoard);
}
if (globalFanLeaderBoard != null) {
__globalFanLeaderBoard = DbUtils.serializeObject(globalFanLeaderBoard);
}
if (friendSongLeaderBoard != null) {
__friendSongLeaderBoard = DbUtils.serializeObject(friendSongLeaderBoard);
}
if (globalSongLeaderBoard != null) {
__globalSongLeaderBoard = DbUtils.serializeObject(globalSongLeaderBoard);
}
    }
}
