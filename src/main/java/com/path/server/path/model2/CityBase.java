/*
 * Holds the stored fields of a city and keeps each leaderboard score map in two forms, a decoded
 * map and the byte array written to the database. The map getters decode the bytes on first use
 * and then drop them, and the map setters drop stale bytes. onBeforeSave encodes the current maps
 * back to bytes, so it must run before each save. updateNotNull merges another city into this one,
 * field by field, skipping nulls.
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

@GenerateJsonProcessor
public abstract class CityBase implements SupportsUpdateNotNull<City>, ValidateIncoming, Serializable {

    protected String id;
    protected String name;
    protected String province;
    protected String country;
    /**
     * Decoded form of the matching byte field; whenever this map is non-null it wins over the
     * bytes, which are never decoded again.
     */
    @SerializedField private Map<String, Integer> friendLeaderBoard;
    @SerializedField private Map<String, Integer> globalLeaderBoard;
    protected Integer seenItTotal;

    /**
     * Raw bytes of each board, from the database or from onBeforeSave; a map getter or setter
     * nulls them until the next onBeforeSave, so read them only after it.
     */
    protected byte[] __friendLeaderBoard;
    protected byte[] __globalLeaderBoard;
    protected Long localCreatedNanotime;

    public CityBase() {
    }

    public CityBase(String id) {
        this.id = id;
    }

    /**
     * Takes the leaderboards as encoded bytes, which stay undecoded until a map getter is first
     * called.
     */
    public CityBase(String id, String name, String province, String country, Integer seenItTotal, byte[] friendLeaderBoard, byte[] globalLeaderBoard, Long localCreatedNanotime) {
        this.id = id;
        this.name = name;
        this.province = province;
        this.country = country;
        this.seenItTotal = seenItTotal;
        this.__friendLeaderBoard = friendLeaderBoard;
        this.__globalLeaderBoard = globalLeaderBoard;
        this.localCreatedNanotime = localCreatedNanotime;
    }

    //region public default getter/setter

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("province")
    public String getProvince() {
        return province;
    }

    @JsonProperty("province")
    public void setProvince(String province) {
        this.province = province;
    }

    @JsonProperty("country")
    public String getCountry() {
        return country;
    }

    @JsonProperty("country")
    public void setCountry(String country) {
        this.country = country;
    }
    //endregion

    //region should not be sent
    @JsonIgnore
    public Integer getSeenItTotal() {
        return seenItTotal;
    }

    @JsonIgnore
    public void setSeenItTotal(Integer seenItTotal) {
        this.seenItTotal = seenItTotal;
    }

    //endregion

    //region private getter/setter

    //region leaderboards serialized

    public byte[] get__friendLeaderBoard() {
        return __friendLeaderBoard;
    }

    public void set__friendLeaderBoard(byte[] __friendLeaderBoard) {
        this.__friendLeaderBoard = __friendLeaderBoard;
    }

    public byte[] get__globalLeaderBoard() {
        return __globalLeaderBoard;
    }

    public void set__globalLeaderBoard(byte[] __globalLeaderBoard) {
        this.__globalLeaderBoard = __globalLeaderBoard;
    }
    //endregion

    //endregion

    @JsonIgnore
    public Long getLocalCreatedNanotime() {
        return localCreatedNanotime;
    }

    @JsonIgnore
    public void setLocalCreatedNanotime(Long localCreatedNanotime) {
        this.localCreatedNanotime = localCreatedNanotime;
    }

    /**
     * Each non-null field of city overwrites this one's, and a null keeps the current value; for
     * example an incoming city with only name set changes just the name. A null city throws
     * NullPointerException. The maps are read through the getters, which decodes the source's
     * bytes, and are then shared by reference, not copied.
     */
    @Override
    public void updateNotNull(City city) {
        // Merging into itself would change nothing, so it returns at once.
        if (this == city) {
            return;
        }

        if (city.id != null) {
            this.id = city.id;
        }
        if (city.name != null) {
            this.name = city.name;
        }
        if (city.province != null) {
            this.province = city.province;
        }
        if (city.country != null) {
            this.country = city.country;
        }
        if (city.seenItTotal != null) {
            this.seenItTotal = city.seenItTotal;
        }
        if (city.getFriendLeaderBoard() != null) {
            setFriendLeaderBoard(city.getFriendLeaderBoard());
        }
        if (city.getGlobalLeaderBoard() != null) {
            setGlobalLeaderBoard(city.getGlobalLeaderBoard());
        }
        if (city.localCreatedNanotime != null) {
            this.localCreatedNanotime = city.localCreatedNanotime;
        }
    }

    @JsonIgnore
    public Map<String, Integer> getFriendLeaderBoard() {
        // Decodes once: with the bytes cleared afterwards, later calls return the cached map, and
        // with neither form set the result is null.
        if (friendLeaderBoard == null && __friendLeaderBoard != null) {
            friendLeaderBoard = (Map) DbUtils.deserializeObject(__friendLeaderBoard, HashMap.class);
            __friendLeaderBoard = null;
        }
        return friendLeaderBoard;
    }

    @JsonIgnore
    public void setFriendLeaderBoard(Map<String, Integer> friendLeaderBoard) {
        this.friendLeaderBoard = friendLeaderBoard;
        // Clearing the bytes matters when the new map is null: otherwise the getter would decode
        // the old bytes back in.
        __friendLeaderBoard = null;
    }

    @JsonIgnore
    public Map<String, Integer> getGlobalLeaderBoard() {
        if (globalLeaderBoard == null && __globalLeaderBoard != null) {
            globalLeaderBoard = (Map) DbUtils.deserializeObject(__globalLeaderBoard, HashMap.class);
            __globalLeaderBoard = null;
        }
        return globalLeaderBoard;
    }

    @JsonIgnore
    public void setGlobalLeaderBoard(Map<String, Integer> globalLeaderBoard) {
        this.globalLeaderBoard = globalLeaderBoard;
        __globalLeaderBoard = null;
    }

    public void onBeforeSave() {
        // A null map leaves the bytes as they are, so a board that was never decoded keeps its
        // stored bytes untouched.
        if (friendLeaderBoard != null) {
            __friendLeaderBoard = DbUtils.serializeObject(friendLeaderBoard);
        }
        if (globalLeaderBoard != null) {
            __globalLeaderBoard = DbUtils.serializeObject(globalLeaderBoard);
        }
    }
}
