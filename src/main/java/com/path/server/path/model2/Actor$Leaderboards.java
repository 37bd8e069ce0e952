/*
 * Holds four leaderboard lists: friends and global, for actors (typed as User leaders) and for
 * movies. Each list is filled by a JSON setter that turns server items into typed leaders through
 * the inherited prepare. validate prunes each category's friends and global lists together, and
 * fillUsers and fillMovies then complete the actor and movie entries from the given models. A list
 * stays null if its JSON key never arrived.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.model.BaseUserModel;
import com.path.model.MovieModel;
import com.path.server.path.BaseItemLeader;

import java.io.Serializable;
import java.util.List;

@GenerateJsonProcessor
public class Actor$Leaderboards extends BaseLeaderboards implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<BaseItemLeader<Movie>> friendsMovie;
    private List<BaseItemLeader<Movie>> globalMovie;

    private List<BaseItemLeader<User>> friendsActor;
    private List<BaseItemLeader<User>> globalActor;

    /**
     * Bound by the friend_actor key, and the result is stored in friendsActor, so the artist
     * wording in the method name has no effect on binding.
     */
    @JsonProperty("friend_actor")
    public void setFriendArtist(List<ServerLeaderBoardItem> items) {
        friendsActor = BaseLeaderboards.prepare(items);
    }

    @JsonProperty("global_actor")
    public void setGlobalArtist(List<ServerLeaderBoardItem> items) {
        globalActor = prepare(items);
    }

    @JsonProperty("friend_movie")
    public void setFriendMovie(List<ServerLeaderBoardItem> items) {
        friendsMovie = prepare(items);
    }

    @JsonProperty("global_movie")
    public void setGlobalMovie(List<ServerLeaderBoardItem> items) {
        globalMovie = prepare(items);
    }

    public List<BaseItemLeader<User>> getFriendsActor() {
        return friendsActor;
    }

    public List<BaseItemLeader<User>> getGlobalActor() {
        return globalActor;
    }

    public List<BaseItemLeader<Movie>> getFriendsMovie() {
        return friendsMovie;
    }

    public List<BaseItemLeader<Movie>> getGlobalMovie() {
        return globalMovie;
    }

    /**
     * Returns true whatever gets pruned, so these leaderboards are never rejected as a whole; each
     * prune call covers one category's friends and global lists.
     */
    @Override
    public boolean validate() {
        pruneInvalidModels(friendsActor, globalActor);
        pruneInvalidModels(friendsMovie, globalMovie);
        return true;
    }

    /**
     * Actor entries are completed as User models from the user model, and movie entries are
     * completed in fillMovies; each method covers both the friends and the global list.
     */
    public void fillUsers(BaseUserModel userModel) {
        fillItemLeaders(friendsActor, userModel, User.class);
        fillItemLeaders(globalActor, userModel, User.class);
    }

    public void fillMovies(MovieModel movieModel) {
        fillItemLeaders(friendsMovie, movieModel, Movie.class);
        fillItemLeaders(globalMovie, movieModel, Movie.class);
    }

}
