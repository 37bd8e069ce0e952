/*
 * Holds four author-page leaderboards: friend and global lists of users and of books. Jackson
 * calls the setters for friend_author, global_author, friend_book and global_book; each one
 * converts server items into id-and-score leaders via prepare. fillUsers and fillBooks then attach
 * the matching User or Book objects looked up in a model by id. validate prunes the lists in
 * place.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.model.BaseUserModel;
import com.path.model.BookModel;
import com.path.server.path.BaseItemLeader;

import java.io.Serializable;
import java.util.List;

@GenerateJsonProcessor
public class Author$Leaderboards extends BaseLeaderboards implements Serializable {
    private static final long serialVersionUID = 1L;

    // author chart data
    private List<BaseItemLeader<User>> friendsUserLeaderboard;
    private List<BaseItemLeader<User>> globalUserLeaderboard;
    private List<BaseItemLeader<Book>> friendsBookLeaderboard;
    private List<BaseItemLeader<Book>> globalBookLeaderboard;

    /**
     * Both calls prune the lists in place, so after success the lists may be shorter than what the
     * server sent.
     */
    @Override
    public boolean validate() {
        // invalid entries are pruned from the lists; only a failure while pruning fails validation
        try {
            pruneInvalidModels(friendsBookLeaderboard, globalBookLeaderboard);
            pruneInvalidModels(friendsUserLeaderboard, globalUserLeaderboard);
        } catch (Throwable t) {
            return false;
        }
        return true;
    }

    /**
     * The setter names say Artist and Track, but these four fill the user and book lists named by
     * their JSON keys. A null input list leaves the field null.
     */
    @JsonProperty("friend_author")
    public void setFriendArtist(List<ServerLeaderBoardItem> leaders) {
        friendsUserLeaderboard = prepare(leaders);
    }

    @JsonProperty("global_author")
    public void setGlobalArtist(List<ServerLeaderBoardItem> leaders) {
        globalUserLeaderboard = prepare(leaders);
    }

    @JsonProperty("friend_book")
    public void setFriendTrack(List<ServerLeaderBoardItem> leaders) {
        friendsBookLeaderboard = prepare(leaders);
    }

    @JsonProperty("global_book")
    public void setGlobalTrack(List<ServerLeaderBoardItem> leaders) {
        globalBookLeaderboard = prepare(leaders);
    }

    public List<BaseItemLeader<User>> getFriendsUserLeaderboard() {
        return friendsUserLeaderboard;
    }

    public List<BaseItemLeader<User>> getGlobalUserLeaderboard() {
        return globalUserLeaderboard;
    }

    public List<BaseItemLeader<Book>> getFriendsBookLeaderboard() {
        return friendsBookLeaderboard;
    }

    public List<BaseItemLeader<Book>> getGlobalBookLeaderboard() {
        return globalBookLeaderboard;
    }

    /**
     * Each pass does one batched lookup per list. Leaders whose id is null or not found keep
     * whatever item they had before.
     */
    public void fillUsers(BaseUserModel userModel) {
        fillItemLeaders(friendsUserLeaderboard, userModel, User.class);
        fillItemLeaders(globalUserLeaderboard, userModel, User.class);
    }

    public void fillBooks(BookModel bookModel) {
        fillItemLeaders(friendsBookLeaderboard, bookModel, Book.class);
        fillItemLeaders(globalBookLeaderboard, bookModel, Book.class);
    }


}
