/*
 * Adds the server's leaderboards for an artist to ArtistBase and moves them between that object
 * form and the score maps held by the base class. fill resolves the leaders' items against a music
 * map and the user model, then writes the score maps. buildLeaderBoards goes the other way and
 * rebuilds ArtistLeaderBoards from those maps. validate requires a name and, when leaderboards are
 * present, valid leaderboards. onBeforeSave stamps a nanotime after the base class's own save
 * step.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.App;
import com.path.base.util.ModelUtils;
import com.path.common.util.guava.Preconditions;
import com.path.model.BaseUserModel;
import com.path.model.ItunesMusicModel;
import com.path.server.path.BaseItemLeader;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@GenerateJsonProcessor
public class Artist extends ArtistBase implements SupportsUpdateNotNull<Artist>, ValidateIncoming, Serializable {
    
    public Artist() {
        super();
    }
    
    public Artist(String name) {
        super(name);
    }

    public Artist(String artistId, String name, Integer type, byte[] __images, byte[] __genres, byte[] __friendFanLeaderBoard, byte[] __globalFanLeaderBoard, Long localCreatedNanotime) {
        super(artistId, name, type, __images, __genres, __friendFanLeaderBoard, __globalFanLeaderBoard, localCreatedNanotime);
    }


    /**
     * Object form read from the leaderboards key; it stays null until JSON or buildLeaderBoards
     * sets it.
     */
    private ArtistLeaderBoards leaderBoards;

    @JsonProperty("leaderboards")
    public ArtistLeaderBoards getLeaderBoards() {
        return leaderBoards;
    }

    @JsonProperty("leaderboards")
    public void setLeaderBoards(ArtistLeaderBoards leaderBoards) {
        this.leaderBoards = leaderBoards;
    }

    @JsonProperty("seen_its")
    public void setSeenIts(LeaderBoardSeenIts seenIts) {
        // A missing seen_its block gives a null total, so an update keeps the stored total.
        this.seenItTotal = seenIts != null ? seenIts.getTotal() : null;
    }

    public void fill(Map<String, ItunesMusic> musicMap, BaseUserModel userModel) {
        ArtistLeaderBoards leaderBoards = getLeaderBoards();
        // With no leaderboards there is nothing to convert, and the stored score maps are left as
        // they were.
        if (leaderBoards == null) {
            return;
        }

        // Song boards are touched only when a music map is given, while fan boards are refreshed
        // either way. Both song lists must then be non-null, since reMapSongLeaderBoard iterates
        // them directly.
        if (musicMap != null) {
            List<BaseItemLeader<ItunesMusic>> friendTracks = leaderBoards.getFriendSongs();
            List<BaseItemLeader<ItunesMusic>> globalTracks = leaderBoards.getGlobalSongs();
            BaseLeaderboards.fillItemLeaders(friendTracks, musicMap);
            BaseLeaderboards.fillItemLeaders(globalTracks, musicMap);

            // Ids are rewritten after fillItemLeaders, because the track id is read from each
            // leader's item, which must be non-null.
            reMapSongLeaderBoard(friendTracks);
            reMapSongLeaderBoard(globalTracks);

            setFriendSongLeaderBoard(ModelUtils.toScoreMap(friendTracks));
            setGlobalSongLeaderBoard(ModelUtils.toScoreMap(globalTracks));
        }

        List<BaseItemLeader<User>> friendFans = leaderBoards.getFriendFans();
        List<BaseItemLeader<User>> globalFans = leaderBoards.getGlobalFans();
        BaseLeaderboards.fillItemLeaders(friendFans, userModel, User.class);
        BaseLeaderboards.fillItemLeaders(globalFans, userModel, User.class);

        setFriendFanLeaderBoard(ModelUtils.toScoreMap(friendFans));
        setGlobalFanLeaderBoard(ModelUtils.toScoreMap(globalFans));

    }

    public void buildLeaderBoards() {
        leaderBoards = new ArtistLeaderBoards();

        // Leaders are resolved through the app's user model and the ItunesMusicModel instance; any
        // earlier leaderBoards object is replaced.
        BaseUserModel userModel = App.getInstance(BaseUserModel.class);
        leaderBoards.setFriendFans(ModelUtils.buildLeaders(getFriendFanLeaderBoard(), userModel, User.class));
        leaderBoards.setGlobalFans(ModelUtils.buildLeaders(getGlobalFanLeaderBoard(), userModel, User.class));

        ItunesMusicModel musicModel = ItunesMusicModel.getInstance();
        leaderBoards.setFriendSongs(ModelUtils.buildLeaders(getFriendSongLeaderBoard(), musicModel, ItunesMusic.class));
        leaderBoards.setGlobalSongs(ModelUtils.buildLeaders(getGlobalSongLeaderBoard(), musicModel, ItunesMusic.class));

    }


    @Override
    @JsonIgnore
    public boolean validate() {
        try {
            Preconditions.checkNotNull(name);
            // A leaderboard failure is thrown so the single catch turns it into false.
            if (leaderBoards != null && !leaderBoards.validate()) {
                throw new RuntimeException("could not verify leaderboards");
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }

    }

    @Override
    public void onBeforeSave() {
        super.onBeforeSave();
        // Runs after the base save step, so each save restamps the value; System.nanoTime values
        // are only comparable within one running JVM.
        setLocalCreatedNanotime(System.nanoTime());
    }

    // song leaders are keyed by the track id of their item
    private static void reMapSongLeaderBoard(List<BaseItemLeader<ItunesMusic>> list) {
        for (BaseItemLeader<ItunesMusic> itemLeader : list) {
            itemLeader.setId(itemLeader.getItem().getTrackId());
        }
    }
    
    
}
