/*
 * Holds an artist's four leaderboards: friend and global fans as user leaders, and friend and
 * global songs as music leaders. As Jackson binds the server's friend_artist, global_artist,
 * friend_track and global_track lists, prepare converts them. The typed accessors are hidden from
 * JSON and used from code such as Artist.fill and Artist.buildLeaderBoards.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.server.path.BaseItemLeader;

import java.io.Serializable;
import java.util.List;

@GenerateJsonProcessor
public class ArtistLeaderBoards extends BaseLeaderboards implements Serializable {
    private static final long serialVersionUID = 1;


    private List<BaseItemLeader<ItunesMusic>> friendSongs;
    private List<BaseItemLeader<ItunesMusic>> globalSongs;
    private List<BaseItemLeader<User>> friendFans;
    private List<BaseItemLeader<User>> globalFans;

    @Override
    public boolean validate() {
        try {
            // Songs and fans go to pruneInvalidModels as pairs. Any Throwable from either call
            // makes the whole check return false, and a failure on the songs skips the fans.
            pruneInvalidModels(friendSongs, globalSongs);
            pruneInvalidModels(friendFans, globalFans);
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    @JsonProperty("friend_artist")
    public void setServerFriendFans(List<ServerLeaderBoardItem> list) {
        this.friendFans = prepare(list);
    }

    @JsonProperty("global_artist")
    public void setServerGlobalFans(List<ServerLeaderBoardItem> list) {
        this.globalFans = prepare(list);
    }

    @JsonProperty("friend_track")
    public void setServerFriendSongs(List<ServerLeaderBoardItem> list) {
        this.friendSongs = prepare(list);
    }

    @JsonProperty("global_track")
    public void setServerGlobalSongs(List<ServerLeaderBoardItem> list) {
        this.globalSongs = prepare(list);
    }

    /**
     * Ignored by JSON, so only the server-key setters bind incoming lists.
     */
    @JsonIgnore
    public void setFriendFans(List<BaseItemLeader<User>> friendFans) {
        this.friendFans = friendFans;
    }

    @JsonIgnore
    public void setGlobalFans(List<BaseItemLeader<User>> globalFans) {
        this.globalFans = globalFans;
    }

    @JsonIgnore
    public void setFriendSongs(List<BaseItemLeader<ItunesMusic>> friendSongs) {
        this.friendSongs = friendSongs;
    }

    @JsonIgnore
    public void setGlobalSongs(List<BaseItemLeader<ItunesMusic>> globalSongs) {
        this.globalSongs = globalSongs;
    }

    @JsonIgnore
    public List<BaseItemLeader<User>> getFriendFans() {
        return friendFans;
    }

    @JsonIgnore
    public List<BaseItemLeader<User>> getGlobalFans() {
        return globalFans;
    }

    @JsonIgnore
    public List<BaseItemLeader<ItunesMusic>> getFriendSongs() {
        return friendSongs;
    }

    @JsonIgnore
    public List<BaseItemLeader<ItunesMusic>> getGlobalSongs() {
        return globalSongs;
    }
}
