/*
 * Holds a city's friend and global leaderboards. The JSON setters take raw server items and run
 * them through the inherited prepare before storing them. The @JsonIgnore accessors read and
 * replace the prepared lists directly. fill and validate pass both lists to inherited helpers.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.model.BaseUserModel;
import com.path.server.path.BaseItemLeader;

import java.io.Serializable;
import java.util.List;

@GenerateJsonProcessor
public class City$LeaderBoards extends BaseLeaderboards implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Stays null until a JSON or plain setter supplies it; the JSON setter stores the prepared
     * list, not the server list.
     */
    private List<BaseItemLeader<User>> friends;
    private List<BaseItemLeader<User>> global;

    @JsonProperty("friends")
    public void setServerFriends(List<ServerLeaderBoardItem> friends) {
        this.friends = prepare(friends);
    }

    @JsonProperty("global")
    public void setServerGlobal(List<ServerLeaderBoardItem> global) {
        this.global = prepare(global);
    }

    @JsonIgnore
    public List<BaseItemLeader<User>> getFriends() {
        return friends;
    }

    @JsonIgnore
    public List<BaseItemLeader<User>> getGlobal() {
        return global;
    }

    @JsonIgnore
    public void setFriends(List<BaseItemLeader<User>> friends) {
        this.friends = friends;
    }

    @JsonIgnore
    public void setGlobal(List<BaseItemLeader<User>> global) {
        this.global = global;
    }

    public void fill(BaseUserModel user) {
        // Both lists are filled against the same user model and User class, friends first.
        fillItemLeaders(friends, user, User.class);
        fillItemLeaders(global, user, User.class);
    }

    /**
     * Returns false when either inherited helper throws anything, Error included; pruning runs
     * only after validate(friends, global) returns normally.
     */
    @Override
    public boolean validate(){
        boolean isValid = true;

        try {
            validate(friends, global);
            pruneInvalidModels(friends, global);
        } catch (Throwable e) {
            isValid = false;
        }

        return isValid;
    }
}
