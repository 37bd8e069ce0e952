/*
 * Carries a leaderboard of SeenIt users with a total count, bound to the JSON keys "users" and
 * "total" through paired accessors, and accepted as incoming data only when the user list is
 * present.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.common.util.guava.Preconditions;
import com.path.server.path.response2.BaseResponse.SeenIt;

import java.io.Serializable;
import java.util.List;

@GenerateJsonProcessor
public class LeaderBoardSeenIts implements ValidateIncoming, Serializable {
    /**
     * A fixed serial version lets Java serialization read back stored instances while the class
     * shape stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private List<SeenIt> users;
    private int total;

    @JsonProperty("users")
    public List<SeenIt> getUsers() {
        return users;
    }

    @JsonProperty("users")
    public void setUsers(List<SeenIt> users) {
        this.users = users;
    }

    @JsonProperty("total")
    public int getTotal() {
        return total;
    }

    @JsonProperty("total")
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Only the user list must be present. An empty list passes, and total is not checked; it stays
     * 0 when absent.
     */
    @Override
    public boolean validate() {
        try {
            // A null list makes checkNotNull throw, which the catch below turns into false.
            Preconditions.checkNotNull(getUsers());
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }
}
