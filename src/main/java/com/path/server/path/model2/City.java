/*
 * Extends the stored city record with a leaderboard object that is not stored, and moves data
 * between it and the score maps kept in CityBase. fill turns server leaderboards into score maps
 * for storage, and buildLeaderBoards turns the stored maps back into leaderboard lists.
 * onBeforeSave stamps the save time after the base class has encoded those maps. validate requires
 * name, province and country, plus valid leaderboards when present.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.App;
import com.path.base.util.ModelUtils;
import com.path.common.util.guava.Preconditions;
import com.path.model.BaseUserModel;

import java.io.Serializable;

@GenerateJsonProcessor
public class City extends CityBase implements SupportsUpdateNotNull<City>, ValidateIncoming, Serializable {
    /**
     * updateNotNull in CityBase never copies this object; only the score maps written by fill
     * carry its data into storage.
     */
    private City$LeaderBoards leaderBoards;

    public City(String id) {
        super(id);
    }

    public City(String id, String name, String province, String country, Integer seenItTotal, byte[] friendLeaderBoard, byte[] globalLeaderBoard, Long localCreatedNanotime) {
        super(id, name, province, country, seenItTotal, friendLeaderBoard, globalLeaderBoard, localCreatedNanotime);
    }

    public City() {
    }

    @JsonProperty("seen_its")
    public void setSeenIts(LeaderBoardSeenIts seenIts) {
        // A missing seen_its object gives a null total, so an update keeps the stored total.
        seenItTotal = seenIts == null ? null : seenIts.getTotal();
    }

    @JsonProperty("leaderboards")
    public City$LeaderBoards getLeaderBoards() {
        return leaderBoards;
    }

    @JsonProperty("leaderboards")
    public void setLeaderBoards(City$LeaderBoards leaderBoards) {
        this.leaderBoards = leaderBoards;
    }

    public void fill(BaseUserModel user) {
        City$LeaderBoards leaderBoards = getLeaderBoards();
        if (leaderBoards == null) {
            return;
        }

        leaderBoards.fill(user);

        // Setting the maps through the setters also drops any stale encoded bytes, so the next
        // onBeforeSave encodes these new maps.
        setFriendLeaderBoard(ModelUtils.toScoreMap(leaderBoards.getFriends()));
        setGlobalLeaderBoard(ModelUtils.toScoreMap(leaderBoards.getGlobal()));
    }

    public void buildLeaderBoards() {
        leaderBoards = new City$LeaderBoards();
        // Uses the app-wide user model; getFriendLeaderBoard decodes stored bytes on first use, so
        // this also works on a city built from stored bytes.
        BaseUserModel userMeta = App.getInstance(BaseUserModel.class);
        leaderBoards.setFriends(ModelUtils.buildLeaders(getFriendLeaderBoard(), userMeta, User.class));
        leaderBoards.setGlobal(ModelUtils.buildLeaders(getGlobalLeaderBoard(), userMeta, User.class));
    }

    @Override
    public void onBeforeSave() {
        super.onBeforeSave();
        // The stamp is replaced on every save; System.nanoTime has an arbitrary origin, so stamps
        // compare only within one run of the process.
        setLocalCreatedNanotime(System.nanoTime());
    }

    @JsonIgnore
    @Override
    public boolean validate() {
        boolean isValid = false;
        try {
            Preconditions.checkNotNull(getName());
            Preconditions.checkNotNull(getProvince());
            Preconditions.checkNotNull(getCountry());
            // Leaderboards are optional: a null object passes, but one whose validate returns
            // false fails the whole city.
            if (leaderBoards != null && !leaderBoards.validate()) {
                throw new RuntimeException("could not validate leaderboards");
            }

            isValid = true;
        } catch (RuntimeException e) {
        }
        return isValid;
    }
}
